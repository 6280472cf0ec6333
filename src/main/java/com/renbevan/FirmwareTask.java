/*
 * Loads the bundled peripheral firmware for the current chip family and name onto the board, then
 * reopens the panel's serial port. It first resets the panel, leaves list mode and disables the
 * central start button. It downloads over JTAG when jlinkRadio is selected and over UART
 * otherwise, logs the result and stops the framework's connection status checker before openPort.
 */
package com.renbevan;

import com.Framework.BundledFile;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

class FirmwareTask implements Runnable {
	
	final StartPeripheralListener owner;
	
	FirmwareTask(StartPeripheralListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.panel.resetUi();
		owner.panel.listMode = false;
		owner.panel.startCentralButton.setEnabled(false);
		String filePath = AbstractMain.getResourcePath(
				BundledFile.GTL_peripheral.getFileName(), 
				AbstractMain.getChipFamily(), 
				AbstractMain.getChipName());
		boolean result;
		if (owner.panel.jlinkRadio.isSelected()) {
			result = ByteUtils.downloadFirmwareJtag(filePath);
		} else {
			result = ByteUtils.downloadFirmware(filePath);
		}
		if (result) {
			LogBuffer.log(ToolType.DRM, Severity.Info, "Successfully downloaded firmware file to the board.");
		} else {
			LogBuffer.log(ToolType.DRM, Severity.Error, "Failed downloading firmware file to the board.");
		}
		ProgrammerMain.getFramework().getUartController().disableConnectionStatusChecker();
		// The port is reopened whether or not the download succeeded.
		owner.panel.openPort();
	}
}
