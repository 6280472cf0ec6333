package com.i.d.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears up the filter fields and closes the filter dialog.
 * 
 */
class ResetListener implements ActionListener {

	final FilterDialog dialog;

	ResetListener(FilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Index 0 is the blank entry, so applying builds a rule with both fields null, which
		// matches every entry.
		dialog.sourceBox.setSelectedIndex(0);
		dialog.typeBox.setSelectedIndex(0);
		dialog.applyFilter();
		dialog.dispose();
	}
}
