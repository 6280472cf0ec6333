/*
 * Disposes the support pack info dialog when OK is pressed; the dialog also disposes itself on
 * window close.
 */
package com.app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SupportPackInfoCloseListener implements ActionListener {
	
	final SupportPackInfoDialog dialog;
	
	SupportPackInfoCloseListener(SupportPackInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
