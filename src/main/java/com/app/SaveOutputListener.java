/*
 * Shows a save dialog for the terminal output, filtered to .txt and .log files, using a
 * SaveOutputChooser built with this listener; the dialog's return value is not used here.
 */
package com.app;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

class SaveOutputListener implements ActionListener {
	final TerminalPanel terminal;

	SaveOutputListener(TerminalPanel terminal) {
		this.terminal = terminal;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser fc = new SaveOutputChooser(this);
		fc.setFileFilter(new FileNameExtensionFilter("Text files", "txt", "log"));
		fc.showSaveDialog(AbstractMain.getMainFrame());
	}
}
