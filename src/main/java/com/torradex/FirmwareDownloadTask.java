/*
 * Runs on a background thread to send firmware to the board through the active programming
 * interface, then logs success or failure under the owning panel's tool type. The UART path
 * connects through the framework's UART controller using the programmer path for the current chip.
 * The JTAG path first makes sure a connected manager exists, then asks its communicator to
 * download. The wait cursor stays on for the whole run.
 */
package com.torradex;

import com.Framework.FlashUtils;
import com.Framework.ProgrammingInterface;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.TorriNor.TorriNor;
import com.m.PinConfig;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;

/**
 * 
 * This class is responsible for downloading the firmware to the board.
 */
class FirmwareDownloadTask implements Runnable {
	final DownloadTaskStarter listener;

	FirmwareDownloadTask(DownloadTaskStarter started) {
		listener = started;
	}

	@Override
	public void run() {
		// Stays false unless a branch reports success, so an active mode other than UART or JTAG,
		// or a JTAG manager that never connects, ends in the error log.
		boolean status = false;
		AbstractMain.getMainFrame().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
			String MMsuotaspi = AbstractMain.getProgrammerPathFor(true, false,
					false, AbstractMain.getChipFamily(), AbstractMain.getChipName());
			status= ProgrammerMain.getFramework().getUartController().connectAsync(ProgrammerMain.getFramework().getUartPort(), MMsuotaspi,
							PinConfig.getInstance()
									.getBaudRate(), true, "ON", "OTP");

		} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
			if (ProgrammerMain.getFramework().getJtagManager() == null || !ProgrammerMain.getFramework().getJtagManager().isConnected()) {
				// A new manager is created only for a positive port number; otherwise the absent
				// or disconnected one is kept and the check below fails.
				if (ProgrammerMain.getFramework().getJtagPortNumber() > 0) {
					TorriNor jtagMgr = new TorriNor(ProgrammerMain
							.getFramework().getJtagPortNumber(),
							AbstractMain.getChipFamily());
					ProgrammerMain.getFramework().setJtagManager(jtagMgr);
				}
			}
			// Checked again because a freshly created manager may still be unconnected.
			if (ProgrammerMain.getFramework().getJtagManager() != null && ProgrammerMain.getFramework().getJtagManager().isConnected()) {
				status = ProgrammerMain.getFramework().getJtagManager().getCommunicator().download_firmware(
						"ON", true, null, true) ;
				if(status){
					FlashUtils.setDataType("ON");
				}
			}
		}

		if (status) {
			LogBuffer.log(listener.owner.type, Severity.Info,
					"Successfully downloaded firmware file to the board.");
		} else {
			LogBuffer.log(listener.owner.type, Severity.Error,
					"Failed downloading firmware file to the board.");
		}
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}
}
