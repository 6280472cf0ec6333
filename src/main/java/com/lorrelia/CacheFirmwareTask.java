/*
 * Runs on its own thread to load programmer firmware onto the board and, under JTAG, to refresh
 * the OTP header view. In UART mode it resolves the firmware path for the current chip and hands
 * it to the UART controller's connectAsync. In JTAG mode it creates a TorriNor manager when none
 * is connected, downloads the firmware, then reads the OH page into the static
 * OtpHeaderTab.otpContents and reloads that tab's table. The outcome is logged and a wait cursor
 * is shown meanwhile.
 */
package com.lorrelia;

import com.Framework.Main.AbstractMain;
import com.Framework.ProgrammingInterface;
import com.Framework.FlashUtils;
import com.Framework.Main.ProgrammerMain;
import com.TorriNor.TorriNor;
import com.m.PinConfig;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.Framework.docking.ToolType;

import java.awt.Cursor;

class CacheFirmwareTask implements Runnable {

	/** The OTP header tab instance. */
	private final OtpHeaderTab headerTab;

	/**
	 * Instantiates a new cache firmware task.
	 * 
	 * @param headerTab
	 *            the OTP header tab instance
	 */
	CacheFirmwareTask(OtpHeaderTab headerTab) {
		this.headerTab = headerTab;
	}

	@Override
	public void run() {
		boolean status = false;
		// The wait cursor is put back at the end of run; no branch returns early.
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Only UART and JTAG are handled; in any other mode status stays false and the failure
		// message is logged.
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
			String firmwarePath = AbstractMain.getProgrammerPathFor(true, false, false, AbstractMain.getChipFamily(),
					AbstractMain.getChipName());
			// The result of connectAsync is the whole outcome here; this branch does not read OTP
			// or touch the table.
			status = ProgrammerMain.getFramework().getUartController()
					.connectAsync(ProgrammerMain.getFramework().getUartPort(), firmwarePath, PinConfig.getInstance().getBaudRate(), true, "OH", "OTP");
		} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {

			// A manager is built only when none exists or the current one is disconnected, and
			// only for a positive port number; the connected check below decides whether the
			// download runs.
			if (ProgrammerMain.getFramework().getJtagManager() == null || ProgrammerMain.getFramework().getJtagManager().isConnected() == false) {
				if (ProgrammerMain.getFramework().getJtagPortNumber() > 0) {

					// Create and Connect JTAG Task
					TorriNor jtagManager = new TorriNor(ProgrammerMain.getFramework().getJtagPortNumber(), AbstractMain.getChipFamily());
					ProgrammerMain.getFramework().setJtagManager(jtagManager);
				}
			}

			// Download firmware...
			if (ProgrammerMain.getFramework().getJtagManager() != null && ProgrammerMain.getFramework().getJtagManager().isConnected()) {
				// status reflects only the download, so an empty OTP read afterwards still logs
				// success.
				status = ProgrammerMain.getFramework().getJtagManager().getCommunicator().download_firmware("OH", false, null, true);
				if (status) {
					FlashUtils.setDataType("OH");
					byte[] jtagData = FlashUtils.readOtpMemory(PinConfig.getInstance().getBaudRate(), true, true, "OH", 0, "OTP");
					if (jtagData != null && jtagData.length > 0) {

						// The shared cache is replaced only by a non-empty read, so a failed read
						// keeps the previous contents and table.
						OtpHeaderTab.otpContents = jtagData;

						// Fill in the table...
						OtpHeaderTab.loadBytesIntoTable(OtpHeaderTab.otpContents, true, false);
					}
				}
			}
		}

		if (status) {
			LogBuffer.log(ToolType.OH, Severity.Info, "Successfully downloaded firmware file to the board.");
		} else {
			LogBuffer.log(ToolType.OH, Severity.Error, "Failed downloading firmware file to the board.");
		}
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}

}
