// Lets the user pick an NVDS parameter file and imports it into the parameter table.
package com.torradex;

import com.Framework.DeviceUtils;
import com.Framework.ToolSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.filechooser.FileFilter;

class ImportButtonListener implements ActionListener {

	final OtpConfigPanel owner;

	ImportButtonListener(OtpConfigPanel otpConfigPanel) {
		this.owner = otpConfigPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String pathname = DeviceUtils.chooseFilePath(owner.importPath,
				(FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin files"), 0);
		if (pathname != null) {
			// The chosen path becomes the chooser's starting point next time.
			owner.importPath = pathname;
			owner.importFile(pathname);
		}
	}
}
