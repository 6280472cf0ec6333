/*
 * Disposes the given TextInputDialog whenever an action fires on the source it is attached to,
 * such as the Cancel button.
 */
package com.app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener implements ActionListener {
	
	final TextInputDialog dialog;
	
	DialogCloseListener(TextInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
