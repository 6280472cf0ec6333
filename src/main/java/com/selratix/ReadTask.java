/*
 * Reads a block of device memory and shows it in the panel's table, logging the start, the result
 * or a failure. The params list carries the length at index 0 and the offset at index 1, and a
 * zero or negative length does nothing. For a table interface, the requested length must equal the
 * table's length, or the read is refused. Progress and the wait cursor are set before the read and
 * reset afterwards, including when the offset is negative or the read fails.
 */
package com.selratix;

import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.d.memory.MemoryMapBase;

import java.awt.Cursor;
import java.util.ArrayList;

/**
 * Reads memory contents into the table
 */

class ReadTask implements Runnable {

    final AbstractMemoryPanel owner;
    private final ArrayList params;
    private final Object tableData;

    ReadTask(AbstractMemoryPanel owner, ArrayList params, Object tableData) {
	this.owner = owner;
	this.params = params;
	this.tableData = tableData;
    }

    public void run() {
	int length = (Integer) params.get(0);

	if ((Integer) params.get(0 /* length */) > 0) {

	    if (owner.isTableInterface && length != ((ImportableMemory) tableData).getTableLength()) {
		LogBuffer.log(owner.type, Severity.Error, " Offset and table length exceed memory size. Table was not updated.");
		return;
	    }
	    
	    FlashUtils.setProgressWithFlag(false, 1);
	    AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    LogBuffer.log(owner.type, Severity.Info, "Started reading " + length + " bytes from memory.");

	    int offset = (Integer) params.get(1 /* offset */);
	    if (offset >= 0) {

		byte[] data = owner.readMemory(offset, length);

		if (data != null && data.length > 0) {

		    // For memory-map targets the offset is translated, and the key of the returned pair
		    // becomes the table's starting address.
		    if (owner.memoryAccessor.getTarget() instanceof MemoryMapBase) {

			offset = (Integer) ((MemoryMapBase) owner.memoryAccessor.getTarget()).translateAddress(offset).getKey();

		    }

		    owner.setTableData(data, offset, true, true);

		    LogBuffer.log(owner.type, Severity.Info, "Reading has finished. Read " + data.length + " bytes.");

		    owner.onDetach();

		    if (ProgrammerMain.isFlagK()) {
			ProgrammerMain.setFlagK(false);
		    }
		} else {
		    LogBuffer.log(owner.type, Severity.Error, "Failed reading memory.");
		}
	    }
	    AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	    FlashUtils.setProgressWithFlag(true, 1);
	}
    }
}
