/*
 * Send-button handler: it passes the input text to sendCommand and clears the input only on
 * success, keeping the text after a failed connect or write.
 */
package com.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendLineListener implements ActionListener {
	final TerminalPanel terminal;

	SendLineListener(TerminalPanel terminal) {
		this.terminal = terminal;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!terminal.sendCommand(terminal.ui.getCommandInput().getText())) return;
		terminal.ui.getCommandInput().setText("");
	}
}
