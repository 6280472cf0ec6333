/*
 * Starts the support pack update check through DeviceSelector, passing true, when the menu item is
 * chosen.
 */
package com.board.ui.menu;

import com.app.settings.DeviceSelector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SupportPackUpdateListener implements ActionListener {
	final DebugMenuBuilder owner;
	SupportPackUpdateListener(DebugMenuBuilder owner) {
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		DeviceSelector.checkForUpdates(true);
	}
}
