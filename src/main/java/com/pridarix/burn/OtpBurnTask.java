/*
 * Burns a byte block into OTP memory for the OTP header editor, then refreshes the header from the
 * chip and logs the written bytes to a dump file. The active programming interface chooses between
 * the JTAG communicator and the bootloader path, and the chip family chooses the call within each.
 * On chips where DeviceUtils.isFamilyAlpha() holds, a block made only of fill bytes is not written
 * but still counts as success, so the refresh runs. The wait cursor and progress flags bracket the
 * whole run.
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
import com.m.PinConfig;

import java.awt.Cursor;

class OtpBurnTask implements Runnable {

	/**
	 * Supplies headerStartAddress and otpStartAddress, whose difference is the burn offset, and
	 * receives the refreshed header.
	 */
	final OtpHeaderEditor owner;
	private final byte[] data;
	/**
	 * Chooses the message for an all-fill block: true says the user data matches empty OTP, false
	 * says the region is already burned.
	 */
	private final boolean reportEmpty;

	OtpBurnTask(final OtpHeaderEditor owner, final byte[] data, final boolean reportEmpty) {
		this.owner = owner;
		this.data = data;
		this.reportEmpty = reportEmpty;
	}

	@Override
	public void run() {
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		FlashUtils.setProgressWithFlag(false, 1);

		boolean result = false;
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

		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
			if (DeviceUtils.isFamilyAlpha()) {
				final TorriNor jtagMgr = ProgrammerMain.getFramework().getJtagManager();
				if (!allFill) {
					// The byte offset becomes a word offset, e.g. 0x40 bytes with a word size of 4
					// gives 16; the DA14585_586/DA1453x branch passes bytes unconverted.
					final int offsetWords = (owner.headerStartAddress - owner.otpStartAddress) / DeviceUtils.getWordSize();
					result = jtagMgr.getCommunicator().jtag_burn(data, offsetWords, MemoryType.OTP, "OH", false, false); //$NON-NLS-1$
				}
			} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586) || AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)) {
				final TorriNor jtagMgr = ProgrammerMain.getFramework().getJtagManager();
				result = jtagMgr.getCommunicator().jtag_burn(data, (owner.headerStartAddress - owner.otpStartAddress), MemoryType.OTP, "OH", false, false); //$NON-NLS-1$
			}
			// Families outside both branches leave result false, so the failure message is logged.
			if (result) {
				LogBuffer.log(ToolType.OH, Severity.Info, "OTP memory burning completed successfully."); //$NON-NLS-1$
				LogBuffer.log(ToolType.OH, Severity.Info, "Reading OTP memory to refresh its contents."); //$NON-NLS-1$
			} else {
				LogBuffer.log(ToolType.OH, Severity.Error, "OTP memory burning failed. "); //$NON-NLS-1$
			}

		} else {
			final int baudrate = DeviceUtils.getDefaultBaudRate();
			int code = -1;
			String addenda = ""; //$NON-NLS-1$
			if (DeviceUtils.isFamilyAlpha()) {
				if (!allFill) {
					final int offsetWords = (owner.headerStartAddress - owner.otpStartAddress) / DeviceUtils.getWordSize();
					code = ProgrammerMain.getFramework().getBootloaderProgrammer().writeOtp(offsetWords, data, "OH", baudrate); //$NON-NLS-1$
					// Negative codes fail, and only ERROR_CODE_NEG101 adds the already-written
					// hint to the log line.
					if (code < 0) {
						result = false;
						if (code == Constants.ERROR_CODE_NEG101) {
							addenda += " Possible cause: the same address was already written"; //$NON-NLS-1$
						}
					} else {
						result = true;
					}
				}
			} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586) || AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)) {
				// This family writes through the UART controller with the byte offset and
				// PinConfig's baud rate, not getDefaultBaudRate.
				result = ProgrammerMain.getFramework().getUartController().connectAndWriteMemory(data, owner.headerStartAddress - owner.otpStartAddress, data.length, PinConfig.getInstance().getBaudRate(), "OH", false, "OTP", false);
			}
			if (result) {
				LogBuffer.log(ToolType.OH, Severity.Info, "OTP memory burning completed successfully."); //$NON-NLS-1$
				LogBuffer.log(ToolType.OH, Severity.Info, "Reading OTP memory to refresh its contents."); //$NON-NLS-1$
			} else {
				LogBuffer.log(ToolType.OH, Severity.Error, "Failed burning OTP memory." + addenda); //$NON-NLS-1$
			}
		}

		if (result) {
			// Stays 0 for families outside both lists, so the dump then records address 0.
			int address = 0;
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1468x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1469x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
				owner.readHeader();
				address = owner.headerStartAddress;
			} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586) || AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)) {
				final int baudRate = PinConfig.getInstance().getBaudRate();
				// Reads the OTP from offset 0 into the editor's static header buffer, and refills
				// the table only when data came back.
				OtpHeaderEditor.headerData = FlashUtils.readOtpMemory(baudRate, true, false, "OH", 0, "OTP"); //$NON-NLS-1$ //$NON-NLS-2$
				if (OtpHeaderEditor.headerData != null) {
					owner.fillTableFromBytes(OtpHeaderEditor.headerData, false);
				}
				address = owner.headerStartAddress;
			}

			// Skipped when nothing was written, since there is nothing to log.
			if (!allFill) {
				final String logPath = OtpHeaderEditor.getHeaderLogPath();
				if (DeviceUtils.writeDumpFile(data, logPath, address, true) != null) {
					LogBuffer.log(ToolType.OH, Severity.Info, "Data written logged at " + logPath); //$NON-NLS-1$
				} else {
					LogBuffer.log(ToolType.OH, Severity.Warning, "Cannot write log to " + logPath); //$NON-NLS-1$
				}
			}

		}
		// Reached on every path, so cursor and progress are restored even after a failed burn.
		FlashUtils.setProgressWithFlag(true, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}
}
