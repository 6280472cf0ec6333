/*
 * Closes the trigger-name dialog without setting triggerName, so after Cancel getTriggerName still
 * returns null.
 */
package com.app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameCancelListener implements ActionListener {
	final TriggerNameDialog dialog;

	NameCancelListener(TriggerNameDialog triggerNameDialog) {
		this.dialog = triggerNameDialog;
	}

	public void actionPerformed(ActionEvent e) {
		this.dialog.dispose();
	}
}
