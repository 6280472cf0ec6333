/*
 * Closes the register dialog without touching selectedName, so getSelectedName stays null after a
 * cancel.
 */
package com.app.dialogs.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
	final RegisterSelectionDialog owner;

	CancelListener(RegisterSelectionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.dispose();
	}
}
