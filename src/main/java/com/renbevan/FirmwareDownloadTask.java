package com.renbevan;

import com.Framework.BundledFile;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import jssc.SerialPortException;

/**
 * Runs on a background thread: resets the panel, downloads central firmware, then opens the port
 * and sends a test request.
 */
class FirmwareDownloadTask implements Runnable
{
	final FirmwareDownloadListener listener;

	FirmwareDownloadTask(FirmwareDownloadListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		listener.panel.resetUi();
		// List mode makes disconnectSelected take its handle from the scan list selection.
		listener.panel.listMode=true;
		// if port is already opened then close it
		if ((listener.panel.port != null) && listener.panel.port.isOpened())
		{
			try
			{
				listener.panel.port.removeEventListener();
				listener.panel.port.closePort();
			}
			catch (SerialPortException e)
			{
				e.printStackTrace();
			}
		}

		boolean downloaded = true;
		// Stays disabled until returnToIdle or onDisconnectComplete enables it again.
		listener.panel.startPeripheralButton.setEnabled(false);
		String firmwarePath = AbstractMain.getResourcePath(BundledFile.GTL_central.getFileName(), AbstractMain.getChipFamily(), AbstractMain.getChipName());

		// The J-Link radio selects the JTAG download; otherwise the default download is used.
		if (listener.panel.jlinkRadio.isSelected())
		{
			downloaded = ByteUtils.downloadFirmwareJtag(firmwarePath);
		}
		else
		{
			downloaded = ByteUtils.downloadFirmware(firmwarePath);
		}

		if (downloaded)
			LogBuffer.log(ToolType.DRM, Severity.Info,"Successfully downloaded firmware file to the board.");
		else
			LogBuffer.log(ToolType.DRM, Severity.Error,"Failed downloading firmware file to the board.");

		if (downloaded)
		{
			//firmware downloaded. Attempt to open serial port to communicate with tool.
			//Also disable connection status checker.
			ProgrammerMain.getFramework().getUartController().disableConnectionStatusChecker();

			// The port opens only after the status checker is disabled.
			listener.panel.openPort();

			// start test command
			try
			{
				// connection is set only by openPort once a port has opened; the response arrives
				// later through StatusHandler.
				listener.panel.connection.sendTestRequest();
			}
			catch (SerialPortException e)
			{
				e.printStackTrace();
			}
		}

	}
}
