/*
 * Reads a byte range from OTP for the layout panel as a Callable and returns the bytes, or null if
 * nothing was read. The wait cursor and a progress state surround the read. The owner's bytesReady
 * flag is set only when a non-empty array comes back.
 */
package com.torradex;

import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.concurrent.Callable;

class ReadBytesTask implements Callable {

	final OtpLayoutPanel owner;

	// Holds the byte count first, then the offset
	private final ArrayList lengthAndAddress;

	ReadBytesTask(OtpLayoutPanel otpLayoutPanel, ArrayList list) {
		this.owner = otpLayoutPanel;
		lengthAndAddress = list;
	}

	@Override
	public Object call() {
		int address = 0;
		byte[] result = null;
		int length = ((Integer) lengthAndAddress.get(0)).intValue();

		// A length of zero or less skips everything and returns null, leaving the cursor and the
		// progress state untouched.
		if (length > 0) {
			FlashUtils.setProgressWithFlag(false, 1);
			AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(3));
			address = ((Integer) lengthAndAddress.get(1)).intValue();
			LogBuffer.log(owner.type, Severity.Info, "Started reading " + length
					+ " bytes from address " + String.format("0x%08X", owner.otpStart + address));
			// A negative offset is logged but never read, so result stays null.
			if (address >= 0) {
				result = owner.readMemory(address, length);
				if (result != null && result.length > 0) {
					owner.bytesReady = true;
				}
			}

			AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
			FlashUtils.setProgressWithFlag(true, 1);
		}

		return result;
	}

}
