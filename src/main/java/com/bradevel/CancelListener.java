/*
 * Closes the erase-region dialog with confirmed cleared, so the task that opened it erases
 * nothing.
 */
package com.bradevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
	final EraseRegionDialog	dialog;

	CancelListener(final EraseRegionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		dialog.confirmed = false;
		dialog.dispose();
	}
}
