// Erase task: erases the whole selected partition.
package com.zennovan;

import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.m.d.memory.PartitionManager;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;
import java.util.ArrayList;

class EraseTask implements Runnable {
	final PartitionBurnPanel panel;

	EraseTask(PartitionBurnPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		PartitionManager manager = (PartitionManager)panel.memoryAccessor;
		String name = (String)panel.getControlPanel().getPartitionComboBox().getSelectedItem();
		ArrayList<?> entry = manager.findPartition(panel.getControlPanel().getPartitionTable().getData(), panel.sectorSize, name);
		int address = (Integer)entry.get(0);
		int partitionSize = (Integer)entry.get(1);

		FlashUtils.setProgressWithFlag(false, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// transfer is the flash erase of FlashOperations.
		if (manager.transfer(address, partitionSize, manager.getMaxSize(), manager.getSpeed(), false)) {
			LogBuffer.log(panel.type, Severity.Info, "Erasing of " + name + " partition completed successfully.");
		} else {
			LogBuffer.log(panel.type, Severity.Error, "Erasing of " + name + " partition failed.");
		}

		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
		FlashUtils.setProgressWithFlag(true, 1);
	}
}
