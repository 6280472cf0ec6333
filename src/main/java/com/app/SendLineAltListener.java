/*
 * Fires from the command input field itself: it sends the field's text and clears the field only
 * when sendCommand succeeds, so a failed line stays available to retry.
 */
package com.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendLineAltListener implements ActionListener {
	final TerminalPanel terminal;

	SendLineAltListener(TerminalPanel terminal) {
		this.terminal = terminal;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!terminal.sendCommand(terminal.ui.getCommandInput().getText())) return;
		terminal.ui.getCommandInput().setText("");
	}
}
