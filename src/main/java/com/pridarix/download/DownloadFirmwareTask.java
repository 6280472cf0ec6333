/*
 * Worker thread started by FirmwareController.connect to load programmer firmware onto the board.
 * In UART mode it resolves the firmware path and calls the UART controller's connectAsync. In JTAG
 * mode it creates a TorriNor manager when needed, downloads firmware, reads the OH page and, if
 * bytes come back, marks the controller loaded, fills its table and re-adds its button listeners.
 * The result is logged under the OH tool.
 */
package com.pridarix.download;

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

class DownloadFirmwareTask implements Runnable {

	/** The download firmware controller instance. */
	private final FirmwareController controller;

	/**
	 * Instantiates a new download firmware task.
	 * 
	 * @param controller
	 *            the download firmware controller instance
	 */
	DownloadFirmwareTask(FirmwareController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		boolean status = false;
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Only UART and JTAG are handled; any other mode ends with status false and a logged
		// failure.
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
			String firmwarePath = AbstractMain.getProgrammerPathFor(true, false, false, AbstractMain.getChipFamily(),
					AbstractMain.getChipName());
			// The UART branch does not read OTP, so the controller's table and loaded flag stay as
			// they were.
			status = ProgrammerMain.getFramework().getUartController()
					.connectAsync(ProgrammerMain.getFramework().getUartPort(), firmwarePath, PinConfig.getInstance().getBaudRate(), true, "OH", "OTP");
		} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {

			// A manager is created only when none is connected and the port number is positive;
			// whether it connected is checked before downloading.
			if (ProgrammerMain.getFramework().getJtagManager() == null || ProgrammerMain.getFramework().getJtagManager().isConnected() == false) {
				if (ProgrammerMain.getFramework().getJtagPortNumber() > 0) {

					// Create and Connect JTAG Task
					TorriNor jtagManager = new TorriNor(ProgrammerMain.getFramework().getJtagPortNumber(), AbstractMain.getChipFamily());
					ProgrammerMain.getFramework().setJtagManager(jtagManager);
				}
			}

			// Download firmware...
			if (ProgrammerMain.getFramework().getJtagManager() != null && ProgrammerMain.getFramework().getJtagManager().isConnected()) {
				// status follows only the download, so an empty read afterwards still logs
				// success.
				status = ProgrammerMain.getFramework().getJtagManager().getCommunicator().download_firmware("OH", false, null, true);
				if (status) {
					FlashUtils.setDataType("OH");
					byte[] jtagData = FlashUtils.readOtpMemory(PinConfig.getInstance().getBaudRate(), true, true, "OH", 0, "OTP");
					if (jtagData != null && jtagData.length > 0) {
						// loaded is set only with non-empty data, before the table is filled and
						// listeners are added.
						controller.loaded = true;
						// Fill in the table...
						controller.fillTableFromBytes(jtagData, false);
						// Refresh updated values of UI
						controller.addButtonListeners();
					}
				}
			}
		}

		if (status) {
			LogBuffer.log(ToolType.OH, Severity.Info, "Successfully downloaded firmware file to the board.");
		} else {
			LogBuffer.log(ToolType.OH, Severity.Error, "Failed downloading firmware file to the board.");
		}
		// The cursor is reset on each normal exit; no branch returns early.
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}

}
