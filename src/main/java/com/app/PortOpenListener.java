/*
 * Handles the release button by calling release(true), which closes the port forcibly and
 * deactivates the console.
 */
package com.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortOpenListener implements ActionListener {
	final TerminalPanel terminal;

	PortOpenListener(TerminalPanel terminal) {
		this.terminal = terminal;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		terminal.release(true);
	}
}
