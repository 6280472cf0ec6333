/*
 * Lets the user pick a CSV filter file and stores its path in the CSV field. It then starts
 * loadFilterFile, which rebuilds the replace and color rules on a new thread; a null chooser
 * result changes nothing.
 */
package com.app;

import com.Framework.DeviceUtils;
import com.Framework.ToolSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.filechooser.FileFilter;

class CsvFileBrowseListener implements ActionListener {
	final TerminalPanel terminal;

	CsvFileBrowseListener(TerminalPanel terminal) {
		this.terminal = terminal;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String path = DeviceUtils.chooseFilePath(terminal.ui.getCsvFileField().getText(),
				(FileFilter) ToolSettings.fileFilters.get("CSV files"), 0);
		if (path != null) {
			terminal.ui.getCsvFileField().setText(path);
			terminal.loadFilterFile(path);
		}
	}
}
