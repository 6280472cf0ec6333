/*
 * Sends firmware for the older families. UART goes through the framework's UART controller, and
 * JTAG goes through a TorriNor connection opened on the framework's JTAG port.
 */
package com.dorvaza;

import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.TorriNor.TorriNor;
import com.m.PinConfig;

import java.io.File;

/**
 * Firmware downloader for DA1458x, DA14585/586 and DA1453x.
 */
public class LegacyFirmwareDownloader extends FirmwareDownloader {
	
	public LegacyFirmwareDownloader(ChipFamily family, ToolType downloadTarget) {
		super(family, downloadTarget);
	}

	@Override
	protected final boolean downloadOverUart(File file) {
		// The result of connectAsync is returned as is. The baud rate comes from PinConfig and the
		// target name from target.
		return ProgrammerMain.getFramework().getUartController().connectAsync(ProgrammerMain.getFramework().getUartPort(), file.getAbsolutePath(), PinConfig.getInstance().getBaudRate(), true, target.toString(), "");
	}
	
	@Override
	protected final boolean downloadOverJtag(File file) {
		boolean success=false;
		// The connection uses the application-wide chip family rather than this downloader's
		// family field.
		TorriNor jtag = new TorriNor(ProgrammerMain.getFramework().getJtagPortNumber(), AbstractMain.getChipFamily());
		if(jtag.isConnected()) {
			// The close-connection flag is set before the download, and the connection is not
			// closed explicitly afterwards.
			jtag.getCommunicator().setCloseConnection(true);
			success=jtag.getCommunicator().download_firmware(target.toString(), true, file.getAbsolutePath(),false);
		}
		return success;
	}
}
