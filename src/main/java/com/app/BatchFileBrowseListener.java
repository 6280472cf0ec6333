/*
 * Handles the batch-file browse button. It opens a file chooser that starts from the path in the
 * batch field and writes the chosen path back. It enables Run only when the framework map's UART
 * entry has key true and a non-null value.
 */
package com.app;

import com.Framework.DeviceUtils;
import com.Framework.ProgrammingInterface;
import com.Framework.ToolSettings;
import com.Framework.Main.ProgrammerMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.filechooser.FileFilter;

class BatchFileBrowseListener implements ActionListener {
	final TerminalPanel terminal;

	BatchFileBrowseListener(TerminalPanel terminal) {
		this.terminal = terminal;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String path = DeviceUtils.chooseFilePath(terminal.ui.getBatchFileField().getText(),
				(FileFilter) ToolSettings.fileFilters.get(""), 0);
		// A null path leaves both the field and the Run button as they were.
		if (path != null) {
			terminal.ui.getBatchFileField().setText(path);
			Map.Entry entry = (Map.Entry) ProgrammerMain
					.getFramework().getMap().get(ProgrammingInterface.UART);
			if (entry.getKey().equals(true) && entry.getValue() != null) {
				terminal.ui.getRunButton().setEnabled(true);
			}
		}
	}
}
