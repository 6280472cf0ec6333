/*
 * Handles "JTAG Info" by delegating to the owner's refreshDevices, which closes the dialog and
 * runs detection.
 */
package com.app.dialogs.device;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {

	final DeviceInfoDialog owner;

	RefreshActionListener(DeviceInfoDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.refreshDevices();
	}

}
