// Abort button of Terminal Scripting: asks the running batch script to stop before its next record.
package com.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AbortScriptListener implements ActionListener {
	final TerminalPanel terminal;

	AbortScriptListener(TerminalPanel terminal) {
		this.terminal = terminal;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		terminal.scriptAborted = true;
	}
}
