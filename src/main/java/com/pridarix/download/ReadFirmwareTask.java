package com.pridarix.download;

import com.Framework.Main.AbstractMain;
import com.Framework.FlashUtils;
import com.m.PinConfig;

import java.awt.Cursor;

class ReadFirmwareTask implements Runnable {

	/** The download firmware controller instance. */
	private final FirmwareController controller;

	/**
	 * Instantiates a new read firmware task.
	 * 
	 * @param controller
	 *            the download firmware controller instance
	 */
	ReadFirmwareTask(FirmwareController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		FlashUtils.setProgressWithFlag(false, 1);
		// Writes the shared static headerData, replacing whatever was read there last.
		FirmwareController.headerData = FlashUtils.readOtpMemory(PinConfig.getInstance().getBaudRate(), true, false, "OH", 0, "OTP");
		// On a null or empty read, loaded and the table keep their previous state.
		if (FirmwareController.headerData != null && FirmwareController.headerData.length > 0) {
			controller.loaded = true;
			controller.fillTableFromBytes(FirmwareController.headerData, false);
			controller.addButtonListeners();
		}

		// The progress flag is reset even when the read returned nothing.
		FlashUtils.setProgressWithFlag(true, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}

}
