/*
 * Loads programmer firmware onto the chip on a worker thread started by OtpPanel.connect. Under
 * JTAG it hands the firmware path to the JTAG communicator. Otherwise it reads the file into bytes
 * and runs the bootloader download on the UART port. Either way it shows the wait cursor, sets the
 * progress bar to full on success or to zero on failure, and then restores the cursor.
 */
package com.pridarix.burn;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.programmer.BootloaderState;
import com.Framework.DeviceUtils;
import com.Framework.FlashUtils;
import com.Framework.MemoryType;
import com.Framework.ProgrammingInterface;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;

class OtpDownloadTask implements Runnable {

	final OtpPanel owner;

	OtpDownloadTask(final OtpPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		FlashUtils.setProgressWithFlag(false, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		final boolean success;
		final String usedPath;
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
			usedPath = AbstractMain.getProgrammerPathFor(false, false, false, AbstractMain.getChipFamily(), AbstractMain.getChipName());
			// Only the bootloader branch logs the outcome; here the progress bar alone reports it.
			success = ProgrammerMain.getFramework().getJtagManager().getCommunicator().download_firmware("OI", false, usedPath, true); //$NON-NLS-1$
			if (success) {
				FlashUtils.setProgressWithFlag(true, 1);
			} else {
				FlashUtils.setProgress(0);
			}
		} else {
			usedPath = AbstractMain.getProgrammerPathFor(true, false, false, AbstractMain.getChipFamily(), AbstractMain.getChipName());
			final byte[] fileImage = FlashUtils.readFileBytes(usedPath, true, "OI", false, null, DeviceUtils.getFillByte(MemoryType.OTP));

			final int result = ProgrammerMain.getFramework().getBootloaderProgrammer().runDownloadWithTimeout("OI", BootloaderState.BL_FIRST_STAGE, fileImage, ProgrammerMain.getFramework().getUartPort(), usedPath, true); //$NON-NLS-1$
			// Any non-negative result counts as success.
			success = result >= 0;

			if (success) {
				LogBuffer.log(ToolType.OI, Severity.Info, "Successfully downloaded firmware file."); //$NON-NLS-1$
				FlashUtils.setProgressWithFlag(true, 1);
			} else {
				LogBuffer.log(ToolType.OI, Severity.Error, "Failed downloading firmware file."); //$NON-NLS-1$
				FlashUtils.setProgress(0);
			}
		}

		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}
}
