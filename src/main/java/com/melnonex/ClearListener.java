package com.melnonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener implements ActionListener {

	final UartTerminal terminal;

	ClearListener(UartTerminal terminal) {
		this.terminal = terminal;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Clear button: interrupts the receiver thread, then empties the text pane.
		terminal.receiver.getWorkerThread().interrupt();
		terminal.panel.getTextPane().setText("");

	}

}
