/*
 * Writes the shared parameter table to a file the user picks, but only after the owner's editors
 * validate. A path ending in "bin" gets a binary export through OtpTableIo, and any other path
 * goes through a hex writer.
 */
package com.torradex;

import com.Framework.DeviceUtils;
import com.Framework.MemoryTarget;
import com.Framework.ToolSettings;
import com.talvivex.TableHexWriter;
import com.pridarix.OtpTableIo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.filechooser.FileFilter;

class ImportFileAction implements ActionListener {

	final OtpConfigPanel owner;

	ImportFileAction(OtpConfigPanel otpConfigPanel) {
		this.owner = otpConfigPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.validateEditors()) {
			// The last chosen path seeds the chooser and is stored back on the owner. A null
			// result means the user cancelled, and nothing is written.
			String pathname = DeviceUtils.chooseFilePath(owner.exportPath,
					(FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin files"), 1);
			if (pathname != null) {
				owner.exportPath = pathname;
				if (pathname.endsWith("bin")) {
					OtpTableIo.exportTableToFile(OtpConfigPanel.paramTable, pathname, MemoryTarget.OTP_NVDS, null,
							(byte[]) null);
				} else {
					TableHexWriter hexWriter = new TableHexWriter(pathname, this.owner.self, false, "ON", false,
							(String) null);
					// A name without a .hex or ihex ending gets .hex appended, so "otp_dump"
					// becomes "otp_dump.hex". The writer was already constructed with the path as
					// chosen.
					if (!pathname.endsWith(".hex") && !pathname.endsWith("ihex")) {
						pathname = pathname + ".hex";
					}

					hexWriter.writeTable(pathname, OtpConfigPanel.paramTable, MemoryTarget.OTP_NVDS, null,
							(byte[]) null);
				}
			}

		}
	}

}
