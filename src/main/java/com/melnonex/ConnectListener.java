package com.melnonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Start button: connects without a query, and terminal mode follows the result.
 */
class ConnectListener implements ActionListener {

	final UartTerminal terminal;

	ConnectListener(UartTerminal terminal) {
		this.terminal = terminal;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		terminal.connect(false);

	}

}
