package com.melnonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Settings button: shows the port settings dialog.
 */
class SettingsListener implements ActionListener {

	final UartTerminal terminal;

	SettingsListener(UartTerminal terminal) {
		this.terminal = terminal;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		terminal.settingsDialog.setVisible(true);

	}

}
