package com.lorrelia;

import com.Framework.Main.AbstractMain;
import com.Framework.FlashUtils;
import com.m.PinConfig;

import java.awt.Cursor;

class ReadCacheTask implements Runnable {

	/** The OTP header tab instance. */
	private final OtpHeaderTab headerTab;

	/**
	 * Instantiates a new read cache task.
	 * 
	 * @param headerTab
	 *            the OTP header tab instance
	 */
	ReadCacheTask(OtpHeaderTab headerTab) {
		this.headerTab = headerTab;
	}

	@Override
	public void run() {
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The progress flag is false during the read and set back to true afterwards, even on
		// failure.
		FlashUtils.setProgressWithFlag(false, 1);
		// The shared static contents are replaced only when this read returns bytes.
		byte[] bytes = FlashUtils.readOtpMemory(PinConfig.getInstance().getBaudRate(), true, false, "OH", 0, "OTP");
		if (bytes != null && bytes.length > 0) {
			OtpHeaderTab.otpContents = bytes;
			// Fill in the table...
			OtpHeaderTab.loadBytesIntoTable(OtpHeaderTab.otpContents, true, false);
		}

		FlashUtils.setProgressWithFlag(true, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}

}
