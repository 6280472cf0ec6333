// Worker that reads the whole flash of a flash code panel; the caller joins it and takes the bytes.
package com.norvetra.ui;

import com.m.log.LogBuffer;
import com.m.log.Severity;

class FlashImageBuilder implements Runnable {
	final FlashPanel2 owner;
	private byte[] flashImage;

	FlashImageBuilder(FlashPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The whole memory starts at the family's address for offset 0, e.g. the OQSPI window on
		// DA1470x.
		int start = Integer.parseInt(FlashPanel.formatAddress("0", owner.flashType), 16);
		int length = owner.getMemorySize();
		LogBuffer.log(owner.type, Severity.Info, "Started reading " + length + " bytes from memory.");
		flashImage = owner.readMemory(start, length);
		if (flashImage != null && flashImage.length > 0) {
			LogBuffer.log(owner.type, Severity.Info, "Reading has finished. Read " + flashImage.length + " bytes.");
		} else {
			LogBuffer.log(owner.type, Severity.Error, "Failed reading memory.");
		}
	}

	/**
	 * Null until run has finished, or when the read failed.
	 */
	byte[] getFlashImage() {
		return flashImage;
	}
}
