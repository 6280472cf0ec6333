/*
 * Burns prepared data into OTP on a worker thread started by OtpPanel.burn, then re-reads the
 * whole OTP through the panel so otpData and its table show the result. The JTAG path burns the
 * padded block and the bootloader path writes the verified readback block, both at the offset in
 * words. On chips where DeviceUtils.isFamilyAlpha() holds, an all-fill block is skipped and
 * treated as success, so only the refresh runs.
 */
package com.pridarix.burn;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.FlashUtils;
import com.Framework.MemoryType;
import com.Framework.ProgrammingInterface;
import com.Framework.docking.ToolType;
import com.Framework.programmer.Constants;
import com.TorriNor.TorriNor;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;

class OtpWriteTask implements Runnable {

	final OtpPanel owner;
	private final byte[] data;
	/**
	 * Picks the all-fill message: true when the user data matches empty OTP, false when the region
	 * is already burned.
	 */
	private final boolean reportEmpty;
	private final int offset;
	/**
	 * Verified, unpadded bytes from OtpPanel.burn, used only by the bootloader write.
	 */
	private final byte[] readback;

	OtpWriteTask(final OtpPanel owner, final byte[] data, final boolean reportEmpty, final int offset, final byte[] readback) {
		this.owner = owner;
		this.data = data;
		this.reportEmpty = reportEmpty;
		this.offset = offset;
		this.readback = readback;
	}

	@Override
	public void run() {
		FlashUtils.setProgressWithFlag(false, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		boolean result = false;
		int code = -1;
		boolean allFill = false;
		
		if (DeviceUtils.isFamilyAlpha()) {
			allFill = DeviceUtils.isAllOtpFill(data);
			if (allFill) {
				
				if (reportEmpty) {
					final String byteFill = String.format("0x%02X", DeviceUtils.getFillByte(MemoryType.OTP)); //$NON-NLS-1$
					LogBuffer.log(ToolType.OH, Severity.Info, "No bytes to be written to OTP memory: " //$NON-NLS-1$
							+ "all user data match the empty OTP memory byte value (" + byteFill + ")."); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					LogBuffer.log(ToolType.OH, Severity.Info,
							"No bytes can be written to OTP memory: selected OTP memory region is already burned."); //$NON-NLS-1$
				}
				result = true;
			}
		}
		
		final String fileName = "OI";

		// Byte offset to word offset, e.g. 0x20 with a word size of 4 gives 8.
		final int offsetWords = this.offset/DeviceUtils.getWordSize();
		
		// Number of words to read back after burning
		int totalWords;
		// DA1468x: the last OTP word is left out
		if(AbstractMain.getChipFamily().equals(ChipFamily.DA1468x)) {
			// An otpSize of 64 bytes gives 15 words on DA1468x and 16 elsewhere.
			totalWords = this.owner.otpSize/4 - 1;
		} else {
			// All OTP words
			totalWords = this.owner.otpSize/4;
		}
		
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {

			boolean burned = false;
			final TorriNor jtagMgr = ProgrammerMain.getFramework().getJtagManager();
			if (!allFill) {
				result = jtagMgr.getCommunicator().jtag_burn(this.data, offsetWords, MemoryType.OTP, fileName, false, false);
			}
			if (result) {
				burned = true;
				LogBuffer.log(ToolType.OI, Severity.Info, "OTP memory burning completed successfully."); //$NON-NLS-1$
				LogBuffer.log(ToolType.OI, Severity.Info, "Started reading OTP memory to refresh its contents."); //$NON-NLS-1$
				// Re-reads from word 0 into otpData, not sharedBuffer.
				this.owner.readOtpJtag(totalWords, this.offset, false);
			}

			// burned is true only after a successful burn or an all-fill skip, so any other
			// outcome logs this error.
			if (!burned) {
				LogBuffer.log(ToolType.OI, Severity.Error, "Memory burning failed."); //$NON-NLS-1$
			}

		} else {

			final int baudrate = DeviceUtils.getDefaultBaudRate();
			String addenda = ""; //$NON-NLS-1$
			if (!allFill) {
					code = ProgrammerMain.getFramework().getBootloaderProgrammer().writeOtp(offsetWords, readback, fileName, baudrate);
					if (code < 0) {
						if (code == Constants.ERROR_CODE_NEG101) {
							addenda += " Possible cause: the same address was already written"; //$NON-NLS-1$
						}
						LogBuffer.log(ToolType.OI, Severity.Error, "Failed writting OTP memory." + addenda); //$NON-NLS-1$
					}
			}

			// Success means the block was skipped as all fill or the write returned a non-negative
			// code, and only then is the OTP re-read.
			if (allFill || code >= 0) {
				LogBuffer.log(ToolType.OI, Severity.Info, "OTP memory burning completed successfully."); //$NON-NLS-1$
				LogBuffer.log(ToolType.OI, Severity.Info, "Started reading OTP memory to refresh its contents."); //$NON-NLS-1$
				this.owner.readOtp(totalWords, this.offset, false);
			}

		}

		// Cursor and progress are restored on every outcome.
		FlashUtils.setProgressWithFlag(true, 1);

		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}
}
