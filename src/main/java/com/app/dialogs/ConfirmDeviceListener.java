/*
 * Marks the device selection dialog as confirmed, then disposes it so the caller's modal wait ends
 * with a true flag.
 */
package com.app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmDeviceListener implements ActionListener {
	
	final DeviceTypeDialog owner;

	ConfirmDeviceListener(DeviceTypeDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.confirmed = true;
		owner.dispose();
	}
}
