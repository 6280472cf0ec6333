// Read button task: reads the partition table from memory and loads it into the panel.
package com.zennovan;

import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.m.d.memory.PartitionManager;

import java.awt.Cursor;

class ReadTask implements Runnable {
	final PartitionBurnPanel panel;

	ReadTask(PartitionBurnPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		FlashUtils.setProgressWithFlag(false, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// readPartitionTable logs the failure itself; the table is only reloaded from read bytes.
		byte[] buffer = ((PartitionManager)panel.memoryAccessor).readPartitionTable(false);
		if(buffer != null && buffer.length > 0) {
			panel.loadPartitionTable(buffer);
		}

		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
		FlashUtils.setProgressWithFlag(true, 1);
	}
}
