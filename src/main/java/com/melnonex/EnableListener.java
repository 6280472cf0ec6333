package com.melnonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stop button: releases the port with cancel set and leaves active mode.
 */
class EnableListener implements ActionListener {

	final UartTerminal terminal;

	EnableListener(UartTerminal terminal) {
		this.terminal = terminal;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		terminal.release(true);

	}

}
