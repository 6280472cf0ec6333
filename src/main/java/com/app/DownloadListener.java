/*
 * Starts a firmware download, but only after a firmware path has been entered; an empty field
 * shows an error dialog and stops. It then calls connect and releases the port forcibly on a
 * negative result, otherwise it releases it normally and calls startDownload.
 */
package com.app;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class DownloadListener implements ActionListener {
	final TerminalPanel terminal;

	DownloadListener(TerminalPanel terminal) {
		this.terminal = terminal;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (terminal.ui.getFirmwareFileField().getText().isEmpty()) {
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(),
					"Please select the bin/hex/ihex file to be downloaded.", "No file selected!",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		int onDownload = terminal.connect(false);
		if (onDownload < 0) {
			terminal.release(true);
			return;
		}
		terminal.release(false);
		terminal.startDownload();
	}
}
