/*
 * Checks inputs before a batch script runs: the batch field must not be empty and the delay must
 * be a positive integer, otherwise an error dialog appears. It then connects and starts the script
 * only on a non-negative result.
 */
package com.app;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class RunScriptListener implements ActionListener {
	final TerminalPanel	terminal;

	RunScriptListener(TerminalPanel terminal) {
		this.terminal = terminal;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (terminal.ui.getBatchFileField().getText().isEmpty()) {
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Batch file not found.", "Terminal Scriptin",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		try {
			// Values such as "0" or "-5" are sent to the same handler as unparsable text like
			// "abc", so all of them show the same dialog.
			if (Integer.parseInt(terminal.ui.getDelayField().getText()) <= 0) throw new NumberFormatException();
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(),
					"<html>Invalid number for Fixed delay.</html>", "Terminal Scriptin", JOptionPane.ERROR_MESSAGE);
			return;
		}
		int onRun = terminal.connect(false);
		if (onRun < 0) return;
		terminal.runBatchScript();
	}
}
