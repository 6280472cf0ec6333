/*
 * Handles the Abort button by flagging the dialog as aborted, readable through isAborted,
 * disabling the button against repeat presses and showing a status message.
 */
package com.ralsanex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AbortButtonListener implements ActionListener {
	final RalsanexProgressDialog dialog;

	AbortButtonListener(RalsanexProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.dialog.aborted = true;
		this.dialog.abortButton.setEnabled(false);
		this.dialog.statusLabel.setText("Aborting operation...");
	}
}
