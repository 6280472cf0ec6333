// Burn task: writes the imported file into the selected partition at the checked offset.
package com.zennovan;

import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.m.d.memory.PartitionManager;

import java.awt.Cursor;

class BurnTask implements Runnable {
	final PartitionBurnPanel panel;
	private final short model;
	private final int address;
	private final int offset;
	private final int partitionSize;

	BurnTask(PartitionBurnPanel panel, short model, int address, int offset, int partitionSize) {
		this.panel = panel;
		this.model = model;
		this.address = address;
		this.offset = offset;
		this.partitionSize = partitionSize;
	}

	@Override
	public void run() {
		FlashUtils.setProgressWithFlag(false, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// writePartition logs the start and the result.
		((PartitionManager)panel.memoryAccessor).writePartition(panel.dataBuffer, model, address, offset, partitionSize);

		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
		FlashUtils.setProgressWithFlag(true, 1);
	}
}
