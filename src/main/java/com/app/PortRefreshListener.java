/*
 * Handles the connect button by calling connect in non-silent mode; the status it returns is not
 * used here.
 */
package com.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortRefreshListener implements ActionListener {
	final TerminalPanel terminal;

	PortRefreshListener(TerminalPanel terminal) {
		this.terminal = terminal;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		terminal.connect(false);
	}
}
