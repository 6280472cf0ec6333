package com.ixtarex;

import com.Framework.Main.AbstractMain;
import com.Framework.FlashUtils;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;

/**
 * Employs a read command to read an entire block of data from the memory and
 * then re-writes the new data into the block.
 */
class SectorUpdateTask implements Runnable {
	
	final ProprietaryHeaderPanel owner;
	
	private final int address;
	
	SectorUpdateTask(ProprietaryHeaderPanel proprietaryHeaderPanel, int address) {
		this.owner = proprietaryHeaderPanel;
		this.address = address;
	}
	
	@Override
	public void run() {
		
		try {
		
		byte[] injectData = owner.getImportedData();
		// Get the offset corresponding to the starting sector.
		int startOffset = address / AbstractMain.getDefaultMemLength() * AbstractMain.getDefaultMemLength();
		int startSector = address
				/ AbstractMain.getDefaultMemLength();
		// Counts every sector the new data touches. Address 0x1FF0 with 0x20 bytes ends at 0x2010,
		// giving 2 - 1 + 1 = 2 sectors.
		int nrSectors = (address + injectData.length - 1) / AbstractMain.getDefaultMemLength() - startSector + 1;
		byte[] data = null;

		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// Start the progress bar.
		FlashUtils.setProgressWithFlag(false, 1);

		data = owner.readMemory(startOffset, AbstractMain.getDefaultMemLength()
				* nrSectors);

		if (data != null && data.length > 0) {
			// Position of the header inside the read buffer.
			int i = address - startOffset;

			for (int j = 0; j < injectData.length; j++) {
				data[i++] = injectData[j];
			}
			
			// Whole sectors are written back from startOffset, so bytes around the header keep the
			// values just read.
			owner.downloadData(
					data,
					owner.memoryAccessor.parseRange(String.format("0x%08X", startOffset),
							String.format("0x%08X", data.length), false,
							owner.getMemorySize()), false);

		} else {
			LogBuffer.log(owner.type, Severity.Error,
					"Failed reading sector starting at offset "
							+ String.format("0x%02X", address));
			// Jumps to the catch block, which logs it, then to the finally block.
			throw new Exception();
		}
		
		
		} catch (Exception e) {
			LogBuffer.log(owner.type, Severity.Error,
					"Sector update failed at offset "
							+ String.format("0x%02X", address) + ": " + e);
		} finally {
			
			// Always ends the progress bar and restores the cursor, even after a failure.
			FlashUtils.setProgressWithFlag(true, 1);
			AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
		}
	}
	
}
