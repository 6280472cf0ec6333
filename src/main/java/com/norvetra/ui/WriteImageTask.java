package com.norvetra.ui;

import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.pridarix.OtpTableIo;

import java.awt.Cursor;

class WriteImageTask implements Runnable {
	private final byte[] data;
	FlashPanel2 self;
    WriteImageTask(FlashPanel2 flashPanel2, byte[] data) {
    	self = flashPanel2;
    	this.data = data;
    }
	@Override
	public void run() {
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		if (self.readBuffer.getBuffer() != null) {
			// An existing buffer is overwritten from offset 0 and must be at least data.length
			// long.
			System.arraycopy(data, 0, self.readBuffer.getBuffer(), 0, data.length);
		} else {
			// Otherwise a default-length image is built from the data, padded with hex read from
			// readBuffer.
			final byte[] completeData = new byte[AbstractMain.getDefaultMemLength()];
			System.arraycopy(data, 0, completeData, 0, data.length);
			final int padding = AbstractMain.getDefaultMemLength() - data.length;
			final byte[] content = FlashUtils.hexStringToBytes(self.readBuffer.readHex(padding));
			System.arraycopy(content, 0, completeData, data.length, content.length);
			self.readBuffer.setBuffer(completeData);
		}
		int start = OtpTableIo.findStartAddress(data, self.codeConfig);
		// -1 means no start address was found, so the data is placed right after the current
		// contents.
		if (start == -1)
			start = self.readBuffer.getOffset() + self.readBuffer.getLength();
		self.readBuffer.setOffset(start);
		self.readBuffer.setDirty(true);
		self.readBuffer.setLength(data.length);
		self.readBuffer.setValid(false);
		// Busy stays set until the table has been filled.
		self.readBuffer.setBusy(true);

		// Bytes are reversed within each 4-byte chunk before display.
		self.dataBuffer = FlashUtils.reverseBytesInChunks(self.readBuffer.getBuffer(), 4);

		self.setTableData(self.dataBuffer, 0, false, false);

		self.readBuffer.setBusy(false);

		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}	
}
