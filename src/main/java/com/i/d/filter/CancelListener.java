package com.i.d.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels the filter configuration dialog by closing it.
 * 
 */
class CancelListener implements ActionListener {

	final FilterDialog dialog;

	CancelListener(FilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Closes without touching the filter, so getFilter returns the rule held before opening.
		dialog.dispose();
	}
}
