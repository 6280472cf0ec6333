/*
 * Programs the OTP on a background thread. When the parsed offset is usable, it checks the offset
 * against the OTP header and the parameter lengths, burns the shared parameter table, then reads
 * the OTP back into the table. The progress flag and wait cursor bracket the work.
 */
package com.torradex;

import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.m.PinConfig;
import com.pridarix.OtpTableIo;

import java.awt.Cursor;
import java.util.ArrayList;

class ProgramOtpTask implements Runnable {

	final ProgramOtpListener listener;
	private final ArrayList offsetInfo;

	ProgramOtpTask(ProgramOtpListener l, ArrayList list) {
		listener = l;
		offsetInfo = list;
	}

	@Override
	public void run() {
		AbstractMain.getMainFrame().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		FlashUtils.setProgressWithFlag(false, 1);
		// Element 0 must be positive before element 1 is used as the offset.
		if ((int) offsetInfo.get(0) > 0) {
			int offset = (int) offsetInfo.get(1);
			if (OtpConfigPanel.checkOtpOffset(OtpConfigPanel.paramTable,
					offset, true)) {
				if (OtpConfigPanel.checkParameterLengths(OtpConfigPanel.paramTable)) {
					// Kick off the programmer
					if (OtpTableIo.burnTable(
							OtpConfigPanel.paramTable,
							PinConfig.getInstance().getBaudRate(), // baudrate
							"ON",
							0,
							"OTP",
							true,
							null, false, false)) {
						// after burn was performed, read new memory
						byte[] data = FlashUtils
								.readOtpMemory(PinConfig.getInstance().getBaudRate(), true,
										false, "ON", 0, "OTP");
						if (data != null && data.length > 0) {
							// The readback is loaded with fromBoard true, so non-string values are
							// byte-swapped in 4-byte chunks.
							OtpConfigPanel.loadTableData(data, true, null);
						}
					}
				}
			}
		}
		FlashUtils.setProgressWithFlag(true, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}
}
