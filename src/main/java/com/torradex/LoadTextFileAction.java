/*
 * Lets the user pick a text file, stores the path on the owner, and then has the owner export its
 * table to it. The export is tagged with the registry version, the spec version and the OTP
 * version.
 */
package com.torradex;

import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.ToolSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.filechooser.FileFilter;

class LoadTextFileAction implements ActionListener {

	final OtpLayoutPanel owner;

	LoadTextFileAction(OtpLayoutPanel otpLayoutPanel) {
		this.owner = otpLayoutPanel;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		String filePath = DeviceUtils.chooseFilePath(owner.getFilePath(),
				(FileFilter) ToolSettings.fileFilters.get("Text files"), 1);
		// A null path means the chooser was cancelled, so the stored path stays unchanged and
		// nothing is exported.
		if (filePath != null) {
			this.owner.setFilePath(filePath);
			owner.exportTable(filePath, owner.config.getRegistry().getVersion(), owner.config.getSpecVersion(),
					AbstractMain.getOtpVersion(), this.owner.table);
		}
	}

}
