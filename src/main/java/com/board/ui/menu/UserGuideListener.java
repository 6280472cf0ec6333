/*
 * Opens the user manual through DeviceUtils when the help menu's User Guide entry is chosen.
 */
package com.board.ui.menu;

import com.Framework.DeviceUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserGuideListener implements ActionListener {
	final HelpButton owner;

	UserGuideListener(HelpButton owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DeviceUtils.openUserManual();
	}
}
