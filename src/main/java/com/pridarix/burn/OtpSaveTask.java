/*
 * Saves the panel's last full OTP read to a file the user picks, running on the Swing event thread
 * where OtpPanel.saveFile posts it.
 */
package com.pridarix.burn;

import com.Framework.DeviceUtils;
import com.Framework.ImageFormat;
import com.Framework.MemoryType;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.io.File;

class OtpSaveTask implements Runnable {

	final OtpPanel owner;
	private final String path;

	OtpSaveTask(final OtpPanel owner, final String path) {
		this.owner = owner;
		this.path = path;
	}

	@Override
	public void run() {
		// A null buffer means no full read succeeded, so nothing is saved.
		if (this.owner.otpData == null) {
			return;
		}
		String chosenPath = DeviceUtils.chooseHexFile(this.path);
		if (chosenPath != null) {
			final File file = new File(chosenPath);
			this.owner.setFileName(file.getParent());

			// The success line is logged only when populateTable, given the chosen path, returns
			// true; a cancelled chooser does nothing.
			if (this.owner.populateTable(this.owner.otpData, DeviceUtils.getFillByte(MemoryType.OTP), true, ImageFormat.TXT, this.owner.startAddress, chosenPath, false)) {
				LogBuffer.log(ToolType.OI, Severity.Info, "Successfully saved " + this.owner.otpData.length + " bytes to file " + chosenPath + "."); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
}
