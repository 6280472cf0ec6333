/*
 * Reads OTP memory for the config panel and loads the bytes into the shared parameter table. This
 * happens only when the offset field parses to a positive count and the offset passes
 * checkOtpOffset. The wait cursor and progress state surround the work.
 */
package com.torradex;

import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.m.PinConfig;
import com.lorrelia.OtpMemoryPanel;

import java.awt.Cursor;
import java.util.ArrayList;

class ReadMemoryTask implements Runnable {

	final OtpConfigPanel owner;

	ReadMemoryTask(OtpConfigPanel otpConfigPanel) {
		this.owner = otpConfigPanel;
	}

	@Override
	public void run() {
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(3));
		FlashUtils.setProgressWithFlag(false, 1);
		// Element 0 is the count and element 1 is the offset. A count of zero or less skips the
		// read entirely.
		ArrayList lengthAndAddress = OtpMemoryPanel.parseOffset(this.owner.controls.getOffsetField().getText(), false);
		if (((Integer) lengthAndAddress.get(0)).intValue() > 0) {
			int address = ((Integer) lengthAndAddress.get(1)).intValue();
			if (OtpConfigPanel.checkOtpOffset(OtpConfigPanel.paramTable, address, false)) {
				// The parsed offset only gates this call and is not passed to the read.
				byte[] bytes = FlashUtils.readOtpMemory(PinConfig.getInstance().getBaudRate(), true, false, "ON", 0,
						"OTP");
				if (bytes != null && bytes.length > 0) {
					OtpConfigPanel.loadTableData(bytes, true, (Integer) null);
				}
			}
		}

		// The progress state and the cursor are restored on every path that ends normally.
		FlashUtils.setProgressWithFlag(true, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}

}
