/*
 * Loads a script image into the panel's read buffer and shows it. The data is copied to the start
 * of the existing script bytes, or into a new buffer of the default memory length whose remainder
 * is filled from formatAddressText(padding). The buffer's start address, script flags and size are
 * then set. The script bytes pass through reverseBytesInChunks with chunk size 4 into dataBuffer,
 * which setTableData displays.
 */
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

		if (self.readBuffer.getConfigScriptBytes() != null) {
			System.arraycopy(data, 0, self.readBuffer.getConfigScriptBytes(), 0, data.length);
		} else {
			final byte[] completeData = new byte[AbstractMain.getDefaultMemLength()];
			System.arraycopy(data, 0, completeData, 0, data.length);
			// For example, a default length of 0x1000 and 0x400 bytes of data leave a padding of
			// 0xC00.
			final int padding = AbstractMain.getDefaultMemLength() - data.length;
			final byte[] content = FlashUtils.hexStringToBytes(self.readBuffer.formatAddressText(padding));
			System.arraycopy(content, 0, completeData, data.length, content.length);
			self.readBuffer.setConfigScriptBytes(completeData);
		}
		int start = OtpTableIo.findStartAddress(data, self.codeConfig);
		// -1 means no start address was found, so the page after the base address is used.
		if (start == -1)
			start = self.readBuffer.getBaseAddress() + self.readBuffer.getPageSize();
		self.readBuffer.setActiveAddress(start);
		self.readBuffer.setConfigScriptFlag(true);
		self.readBuffer.setScriptSize(data.length);
		self.readBuffer.setUseSavedLayout(false);
		self.readBuffer.setLoaded(true);

		self.dataBuffer = FlashUtils.reverseBytesInChunks(self.readBuffer.getConfigScriptBytes(), 4);

		self.setTableData(self.dataBuffer, 0, false, false);

		// The buffer is marked loaded only for the duration of the setTableData call.
		self.readBuffer.setLoaded(false);

		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}	
}
