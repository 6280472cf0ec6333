package com.lorrelia;

import com.Framework.Main.AbstractMain;
import com.Framework.FlashUtils;
import com.m.PinConfig;
import com.pridarix.OtpTableIo;

import java.awt.Cursor;

class VerifyFlashTask implements Runnable {

	/** The OTP header tab instance. */
	private final OtpHeaderTab headerTab;

	/**
	 * Instantiates a new verify flash task.
	 * 
	 * @param headerTab
	 *            the OTP header tab instance
	 */
	VerifyFlashTask(OtpHeaderTab headerTab) {
		this.headerTab = headerTab;
	}

	@Override
	public void run() {
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		FlashUtils.setProgressWithFlag(false, 1);

		// parse the table and burn from cached header (OH)
		boolean status = OtpTableIo.burnTable(OtpHeaderTab.headerTable, PinConfig.getInstance().getBaudRate(), "OH", 0x0000000, "OTP", true,
				OtpHeaderTab.otpContents, false, false);

		// The device is read back only after a successful burn, so the table then shows what OTP
		// actually holds.
		if (status) {
			// read back the OH page from OTP
			byte[] bytesReadFromNVM = FlashUtils.readOtpMemory(PinConfig.getInstance().getBaudRate(), true, false, "OH", 0, "OTP");
			// An empty readback keeps the cached contents that were just burned.
			if (bytesReadFromNVM != null && bytesReadFromNVM.length > 0) {
				// update OH display in the table
				OtpHeaderTab.otpContents = bytesReadFromNVM;
				OtpHeaderTab.loadBytesIntoTable(OtpHeaderTab.otpContents, true, false);
			}
		}

		FlashUtils.setProgressWithFlag(true, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}
}
