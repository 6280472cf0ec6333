// Verify task: reads the selected partition back at the offset and compares it with the imported file.
package com.zennovan;

import com.Framework.ByteUtils;
import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.m.d.memory.PartitionManager;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;
import java.util.ArrayList;

class VerifyTask implements Runnable {
	final PartitionBurnPanel panel;

	VerifyTask(PartitionBurnPanel panel) {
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

		// Reading up to offset plus the data length gives exactly the bytes the file covers.
		byte[] readBack = manager.readPartition(model, address, offset, offset + panel.dataBuffer.length, name, -1);
		if (readBack != null && readBack.length > 0) {
			LogBuffer.log(panel.type, Severity.Info, "Started verifying " + panel.dataBuffer.length + " bytes, starting from address " + String.format("0x%05X", address + offset) + ".");
			int errorAddress = ByteUtils.findFirstDifference(readBack, panel.dataBuffer, false);
			if (errorAddress == -1) {
				LogBuffer.log(panel.type, Severity.Info, "Verification succeeded.");
			} else if (errorAddress >= 0) {
				LogBuffer.log(panel.type, Severity.Error, "Verification failed. Error at address " + String.format("0x%05X", address + offset + errorAddress) + ".");
			} else {
				LogBuffer.log(panel.type, Severity.Error, "Verification failed. Read " + readBack.length + " bytes instead of " + panel.dataBuffer.length + ".");
			}
		}

		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
		FlashUtils.setProgressWithFlag(true, 1);
	}
}
