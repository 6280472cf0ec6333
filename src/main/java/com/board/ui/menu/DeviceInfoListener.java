/*
 * Opens the device info dialog for the profile held in DeviceMenuButton.currentProfile, read at
 * the moment of the click.
 */
package com.board.ui.menu;

import com.app.dialogs.device.DeviceInfoDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceInfoListener implements ActionListener {
	final DebugMenuBuilder owner;
	DeviceInfoListener(DebugMenuBuilder owner) {
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		new DeviceInfoDialog(DeviceMenuButton.currentProfile).setVisible(true);
	}
}
