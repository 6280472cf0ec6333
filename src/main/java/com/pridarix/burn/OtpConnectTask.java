// Connect step of the OTP header editor: downloads the programmer firmware over JTAG or as a first-stage bootloader over serial.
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

class OtpConnectTask implements Runnable {

	final OtpHeaderEditor owner;

	OtpConnectTask(final OtpHeaderEditor owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		FlashUtils.setProgressWithFlag(false, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		final boolean success;
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
			final String usedPath = AbstractMain.getProgrammerPathFor(false, false, false, AbstractMain.getChipFamily(), AbstractMain.getChipName());
			success = ProgrammerMain.getFramework().getJtagManager().getCommunicator().download_firmware("OH", false, usedPath, true);
		} else {
			final String usedPath = AbstractMain.getProgrammerPathFor(true, false, false, AbstractMain.getChipFamily(), AbstractMain.getChipName());
			final byte[] fileImage = FlashUtils.readFileBytes(usedPath, true, "OH", false, null, DeviceUtils.getFillByte(MemoryType.OTP));
			success = fileImage != null && ProgrammerMain.getFramework().getBootloaderProgrammer().runDownloadWithTimeout("OH", BootloaderState.BL_FIRST_STAGE,
					fileImage, ProgrammerMain.getFramework().getUartPort(), usedPath, true) >= 0;
		}

		if (success) {
			LogBuffer.log(ToolType.OH, Severity.Info, "Successfully downloaded firmware file.");
			FlashUtils.setProgressWithFlag(true, 1);
		} else {
			LogBuffer.log(ToolType.OH, Severity.Error, "Failed downloading firmware file.");
			FlashUtils.setProgress(0);
		}
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}
}
