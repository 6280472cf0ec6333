/*
 * Sets the flash memory dialog's confirmed flag before disposing it, so the caller reads true once
 * the modal dialog returns.
 */
package com.app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmFlashListener implements ActionListener {
	
	final FlashMemoryDialog owner;

	ConfirmFlashListener(FlashMemoryDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.confirmed = true;
		owner.dispose();
	}
}
