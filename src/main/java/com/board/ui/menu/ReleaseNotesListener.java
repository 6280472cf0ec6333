/*
 * Opens the manual file through DeviceUtils.openManualFile when the help menu's Release Notes
 * entry is chosen.
 */
package com.board.ui.menu;

import com.Framework.DeviceUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReleaseNotesListener implements ActionListener {
	final HelpButton owner;

	ReleaseNotesListener(HelpButton owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DeviceUtils.openManualFile();
	}
}
