// Read task of the partition tasks: reads the selected partition from the offset to its end into the tasks table.
package com.zennovan;

import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.m.d.memory.PartitionManager;

import java.awt.Cursor;
import java.util.ArrayList;

class ReadImageTask implements Runnable {
	final PartitionBurnPanel panel;

	ReadImageTask(PartitionBurnPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		PartitionManager manager = (PartitionManager)panel.memoryAccessor;
		String name = (String)panel.getControlPanel().getPartitionComboBox().getSelectedItem();
		ArrayList<?> entry = manager.findPartition(panel.getControlPanel().getPartitionTable().getData(), panel.sectorSize, name);
		int address = (Integer)entry.get(0);
		int partitionSize = (Integer)entry.get(1);
		short model = ((Integer)entry.get(2)).shortValue();

		int offset = manager.parseOffset(panel.getControlPanel().getPartitionOffsetField().getText(), partitionSize);
		if (offset < 0) {
			return;
		}

		FlashUtils.setProgressWithFlag(false, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		byte[] data = manager.readPartition(model, address, offset, partitionSize, name, -1);
		if (data != null && data.length > 0) {
			panel.setTableData(data, address + offset, true, true);
		}

		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
		FlashUtils.setProgressWithFlag(true, 1);
	}
}
