/*
 * Background job that puts the OTP header firmware on the board through whichever programming
 * interface is active, then logs the outcome. Over UART it starts an asynchronous connection with
 * the programmer file for the current chip name and family. Over JTAG it first creates a
 * connection object when none is connected, then downloads, and on success reads OTP back into the
 * owning page's table. The wait cursor is set first and reset last, so it covers the whole
 * attempt.
 */
package com.gallabex.burn;

import com.Framework.FlashUtils;
import com.Framework.ProgrammingInterface;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.TorriNor.TorriNor;
import com.m.PinConfig;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;

class DownloadFirmwareTask implements Runnable
{
	final OtpConfigPage otpConfigPage;
	
	DownloadFirmwareTask(OtpConfigPage otpConfigPage) {
		this.otpConfigPage = otpConfigPage;
	}
	
	@Override
	public void run() 
	{
		boolean success = false;
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
			
			String fileName = AbstractMain.getProgrammerPathFor(true, false, false, AbstractMain.getChipFamily(), AbstractMain.getChipName());
			// success here is connectAsync's return value; the UART path does not refill the
			// table.
			success = ProgrammerMain.getFramework().getUartController().connectAsync(ProgrammerMain.getFramework().getUartPort(), fileName, PinConfig.getInstance().getBaudRate(), true, "OH", "OTP");
		}
		else 
			if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
				
				if (ProgrammerMain.getFramework().getJtagManager() == null || !ProgrammerMain.getFramework().getJtagManager().isConnected()) {
					// A new TorriNor is created only for a positive port number; if it still
					// reports not connected, the check below leaves success false.
					if (ProgrammerMain.getFramework().getJtagPortNumber() > 0) {
						TorriNor jtagManager = new TorriNor(ProgrammerMain.getFramework().getJtagPortNumber(), AbstractMain.getChipFamily());
						ProgrammerMain.getFramework().setJtagManager(jtagManager);
					}
				}
				
				if (ProgrammerMain.getFramework().getJtagManager() != null && ProgrammerMain.getFramework().getJtagManager().isConnected())
					success = ProgrammerMain.getFramework().getJtagManager().getCommunicator().download_firmware("OH", false, null, true);
				if (success) {
					FlashUtils.setDataType("OH");
					byte[] data = FlashUtils.readOtpMemory(PinConfig.getInstance().getBaudRate(), true, true, "OH", 0x00, "OTP");
					if (data != null && data.length > 0) {
						otpConfigPage.fillTableFromBytes(data, false);
					}
				}
			}

		// Any mode other than UART or JTAG leaves success false, so the error is logged.
		if (success) {
			LogBuffer.log(ToolType.OH, Severity.Info, "Successfully downloaded firmware file to the board.");
		}
		else {
			LogBuffer.log(ToolType.OH, Severity.Error, "Failed downloading firmware file to the board.");
		}
		
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}
}
