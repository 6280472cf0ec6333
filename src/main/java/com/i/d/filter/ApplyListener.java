package com.i.d.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Finalizes the configuration dialog and applies the filters it's fields describe.
 * 
 */
class ApplyListener implements ActionListener {

	final FilterDialog dialog;

	ApplyListener(FilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// The filter is stored before dispose, so the caller of the modal dialog sees the new
		// rule.
		dialog.applyFilter();
		dialog.dispose();
	}
}
