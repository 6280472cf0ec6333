/*
 * Opens the quick start manual through DeviceUtils when the help menu's Quick Start Guide entry is
 * chosen.
 */
package com.board.ui.menu;

import com.Framework.DeviceUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuickStartListener implements ActionListener {
	final HelpButton owner;

	QuickStartListener(HelpButton owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DeviceUtils.openQuickStartManual();
	}
}
