/*
 * Clears the terminal console by interrupting the console updater's worker thread and then
 * emptying the console pane's text.
 */
package com.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearLogListener implements ActionListener {
	final TerminalPanel terminal;

	ClearLogListener(TerminalPanel terminal) {
		this.terminal = terminal;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		terminal.console.getWorkerThread().interrupt();
		terminal.ui.getConsolePane().setText("");
	}
}
