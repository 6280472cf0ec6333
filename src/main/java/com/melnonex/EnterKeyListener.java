package com.melnonex;

import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class EnterKeyListener implements KeyListener {

	final UartTerminal terminal;

	EnterKeyListener(UartTerminal terminal) {
		this.terminal = terminal;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		// left empty on purpose.

	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// Limit -1 keeps trailing empty strings. For example, "a\nb\n" splits into "a", "b",
			// "", and the empty last entry is what gets sent.
			String[] splitted = terminal.panel.getTextPane().getText().split("\\n", -1);

			// Last entry splitted string array is the one that writes to the UART as it is what the user has just entered.
			int line = splitted.length - 1;

			// The sent text carries no line ending of its own.
			if (!terminal.sendCommand(splitted[line])) {
				LogBuffer.log(terminal.type, Severity.Error, "Failed sending data to uart port.");
			}
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// left empty on purpose.

	}

}
