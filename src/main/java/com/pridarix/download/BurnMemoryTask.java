/*
 * Worker thread that writes prepared bytes into OTP at an offset for BurnFileAction. Unless the
 * DISABLEVALIDATIONS property is "true", the action's confirmOverwrite is asked first; a refusal
 * skips the write. The bytes go through the UART controller or the JTAG communicator, the result
 * is logged, and success triggers the action's read to refresh its view. Progress and cursor are
 * reset at the end either way.
 */
package com.pridarix.download;

import com.Framework.Main.AbstractMain;
import com.Framework.ProgrammingInterface;
import com.Framework.MemoryType;
import com.Framework.FlashUtils;
import com.m.PinConfig;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.Framework.docking.ToolType;
import com.Framework.Main.ProgrammerMain;

import java.awt.Cursor;

class BurnMemoryTask implements Runnable {

	/** The burn file action instance. */
	private final BurnFileAction burnFileAction;

	/**
	 * Offset from the OTP start; adding burnFileAction.startAddress gives the absolute address
	 * shown in the log.
	 */
	private final int offset;

	/**
	 * Bytes already padded to words and verified by BurnFileAction.burn.
	 */
	private final byte[] data;

	/**
	 * Instantiates a new write memory task.
	 * 
	 * @param burnFileAction
	 *            the burn file action
	 * @param offset
	 *            the offset
	 * @param data
	 *            the data
	 */
	BurnMemoryTask(BurnFileAction burnFileAction, int offset, byte[] data) {
		this.burnFileAction = burnFileAction;
		this.offset = offset;
		this.data = data;
	}

	@Override
	public void run() {
		FlashUtils.setProgressWithFlag(false, 1);
		boolean status = false;
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		boolean writePermission = true;

		// Check properties2 file if validations are disabled...
		Object property = AbstractMain.getProperties().getProperty("DISABLEVALIDATIONS");

		// A missing property or any value other than "true", ignoring case, keeps the confirmation
		// step.
		if (property == null || !((String) property).equalsIgnoreCase("true")) {
			// Unless validations are disabled, let the user confirm the
			// operation first
			writePermission = burnFileAction.confirmOverwrite(offset, this.burnFileAction.dataLength);
		}

		if (writePermission) {
			// startAddress 0x10000 with offset 0x20 logs "0x10020", as at least five upper-case
			// hex digits.
			String message = "Started burning memory with " + data.length + " bytes of data at address 0x"
					+ String.format("%05X", (burnFileAction.startAddress + offset)) + ".";

			LogBuffer.log(ToolType.OI, Severity.Info, message);

			// Modes other than UART and JTAG write nothing and leave status false, so failure is
			// logged.
			if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
				status = ProgrammerMain.getFramework().getUartController().connectAndWriteMemory(data, offset, data.length,
						PinConfig.getInstance().getBaudRate(), "OI", false, "OTP", false);
			} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
				status = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_burn(data, offset,
						MemoryType.OTP, "OI", false, false);
			}

			if (status) {
				LogBuffer.log(ToolType.OI, Severity.Info, "Memory burning completed successfully.");
			} else {
				LogBuffer.log(ToolType.OI, Severity.Error, "Memory burning failed.");
			}

			if (status) {
				// A successful write re-reads the panel so the displayed contents match OTP.
				burnFileAction.read(false, false);
			} else {
				// After a failed JTAG write the communicator's connection status checker is
				// enabled again.
				if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
					ProgrammerMain.getFramework().getJtagManager().getCommunicator()
							.enableConnectionStatusChecker();
				}
			}
		}
		// Runs whether or not the user confirmed, so the progress flag and cursor are always reset
		// when run ends normally.
		FlashUtils.setProgressWithFlag(true, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}
}
