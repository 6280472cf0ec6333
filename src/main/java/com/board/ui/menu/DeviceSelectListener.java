/*
 * When a device entry is picked, shows its name on the shared device menu, creates a
 * DeviceSelector for it and refreshes the button's enabled state.
 */
package com.board.ui.menu;

import com.app.settings.DeviceSelector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class DeviceSelectListener implements ActionListener {
	final DeviceMenuButton owner;
	private final JCheckBoxMenuItem deviceItem;

	DeviceSelectListener(DeviceMenuButton owner, JCheckBoxMenuItem deviceItem) {
		this.owner = owner;
		this.deviceItem = deviceItem;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		DeviceMenuButton.deviceMenu.setText("Device: " + this.deviceItem.getText());

		// Only the constructor's effect matters; the instance is not kept.
		new DeviceSelector(this.deviceItem.getText(), true);
		this.owner.updateEnabledState();
	}
}
