/*
 * Shows the panel's UART settings dialog when the settings button is pressed; the panel creates
 * that one dialog once during setup and reuses it here.
 */
package com.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsDialogListener implements ActionListener {
	final TerminalPanel terminal;

	SettingsDialogListener(TerminalPanel terminal) {
		this.terminal = terminal;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		terminal.portSettings.setVisible(true);
	}
}
