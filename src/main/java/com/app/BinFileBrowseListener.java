/*
 * Opens a file chooser for the firmware image, starting at the path in the firmware field and
 * using the hex/ihex/bin filter, then stores the chosen path back in that field; a null result
 * changes nothing.
 */
package com.app;

import com.Framework.DeviceUtils;
import com.Framework.ToolSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.filechooser.FileFilter;

class BinFileBrowseListener implements ActionListener {
	final TerminalPanel terminal;

	BinFileBrowseListener(TerminalPanel terminal) {
		this.terminal = terminal;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String path = DeviceUtils.chooseFilePath(terminal.ui.getFirmwareFileField().getText(),
				(FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin files"), 0);
		if (path != null) terminal.ui.getFirmwareFileField().setText(path);
	}

}
