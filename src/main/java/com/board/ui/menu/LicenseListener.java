/*
 * Opens the license information through DeviceUtils when the help menu's License Info entry is
 * chosen.
 */
package com.board.ui.menu;

import com.Framework.DeviceUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LicenseListener implements ActionListener {
	final HelpButton owner;

	LicenseListener(HelpButton owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DeviceUtils.openLicense();
	}
}
