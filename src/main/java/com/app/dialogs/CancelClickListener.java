/*
 * Forwards Cancel button clicks to the update dialog's cancelOrClose, which either stops a running
 * download or closes the dialog.
 */
package com.app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelClickListener implements ActionListener {
	
	final UpdateDialog owner;

	CancelClickListener(UpdateDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.cancelOrClose();
	}
}
