/*
 * Reads OTP memory on a worker thread for OtpPanel. It picks how many 4-byte words to fetch, then
 * calls the panel's JTAG or bootloader read method, which stores and shows the data. The wait
 * cursor and progress flags bracket the read.
 */
package com.pridarix.burn;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.ProgrammingInterface;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;

class OtpMemoryReadTask implements Runnable {

	final OtpPanel owner;
	private final int offset;
	private final boolean useJtagLength;

	OtpMemoryReadTask(final OtpPanel owner, final int offset, final boolean useJtagLength) {
		this.owner = owner;
		this.offset = offset;
		this.useJtagLength = useJtagLength;
	}

	@Override
	public void run() {
		// A negative offset is parseOffset's error value; returning here leaves cursor and
		// progress untouched.
		if(offset<0) {
			return;
		}
		FlashUtils.setProgressWithFlag(false, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		int numOfWords = 0;
		if(useJtagLength) {
			// Rounds the panel's data length up to a multiple of 8 bytes and converts it to 4-byte
			// words, e.g. 13 bytes gives (1 + 1) * 2 = 4 words and 16 bytes gives 4.
			final int mod = owner.data.length%8;
			if(mod!=0) {
				numOfWords = (owner.data.length/8 + 1)*2;
			} else {
				numOfWords = owner.data.length/4;
			}
		} else {
			// Number of words to read
			// DA1468x: the last OTP word is left out
			if(AbstractMain.getChipFamily().equals(ChipFamily.DA1468x)) {
				numOfWords = this.owner.otpSize/4 - 1;
			} else {
				// All OTP words
				numOfWords = this.owner.otpSize/4;
			}
		}
		LogBuffer.log(ToolType.OI, Severity.Info, "Started reading OTP memory from address " + String.format("0x%02X", this.owner.startAddress + this.offset)); //$NON-NLS-1$ //$NON-NLS-2$
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
			this.owner.readOtpJtag(numOfWords, this.offset, useJtagLength);
		} else {
			this.owner.readOtp(numOfWords, this.offset, useJtagLength);
		}

		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
		FlashUtils.setProgressWithFlag(true, 1);
	}
}
