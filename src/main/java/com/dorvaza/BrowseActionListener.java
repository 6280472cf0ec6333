/*
 * Handles the Browse button: it opens a file chooser for hex, ihex or bin files and records the
 * chosen path in the downloader's path field and filePath.
 */
package com.dorvaza;

import com.Framework.DeviceUtils;
import com.Framework.ToolSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

class BrowseActionListener implements ActionListener {

	final FirmwareDownloader owner;
	
	BrowseActionListener(FirmwareDownloader owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The chooser opens at the downloader's defaultPath. A null result leaves the field and
		// filePath unchanged, and defaultPath is never updated here.
		String path = DeviceUtils.chooseFilePath(owner.defaultPath, (FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin files"), JFileChooser.FILES_ONLY);
		if(path != null) {
			owner.view.getPathField().setText(path);
			owner.filePath = path;
		}
	}
}
