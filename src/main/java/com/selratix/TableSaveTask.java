/*
 * Saves the data held by an importable table host to one file in a single write. It checks the
 * path, works out the start offset from the table address, closes the dialog, and shows the wait
 * cursor until the save ends, restoring it in the finally block.
 */
package com.selratix;

import com.Framework.HexNumber;
import com.Framework.Main.AbstractMain;
import com.Framework.ByteUtils;
import com.talvivex.WriteMode;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.zennovan.PartitionBurnPanel;

import java.awt.Cursor;

import javax.swing.JOptionPane;

class TableSaveTask implements Runnable {

    final SaveMemoryDialog dialog;

    TableSaveTask(SaveMemoryDialog dialog) {
	this.dialog = dialog;
    }

    public void run() {
	if (dialog.filePathField.getText() == null || dialog.filePathField.getText().matches("\\s*")) {
	    JOptionPane.showMessageDialog(dialog.dialog, "Please select a file to save memory contents by pressing the Browse button.", "File missing", JOptionPane.ERROR_MESSAGE);
	    return;
	}

	int offset = 0;

	// Offset stays 0 unless the host is a table interface, where it comes from the table view's
	// address; partition hosts then make it absolute.
	if (dialog.host.isTableInterface) {
	    offset = (int) new HexNumber(dialog.getOffset()).getValue();
	}

	if (dialog.host instanceof PartitionBurnPanel) {
	    offset = ((PartitionBurnPanel) dialog.host).absoluteAddress(offset);
	}

	dialog.dispose();

	AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	try {
	    byte[] data = ((ImportableMemory) dialog.host).getImportedData();
	    boolean isSaved = false;

	    String fullPath = dialog.filePathField.getText();

	    String ext = ByteUtils.getFileExtension(fullPath);
	    // Unless the path ends in .hex, .ihex or .bin, .bin is appended; e.g. dump.txt becomes
	    // dump.txt.bin.
	    if (ext == null || (!fullPath.endsWith(".hex") && !fullPath.endsWith(".ihex") && !fullPath.endsWith(".bin"))) {
		fullPath += ".bin";
	    }

	    // Null or empty data skips the write, leaves isSaved false and is logged as a failure.
	    if (data != null && data.length > 0) {
		LogBuffer.log(dialog.host.getType(), Severity.Info, "Start saving data to file. Please wait until operation is finished.");
		isSaved = dialog.host.saveToFile(fullPath, data, offset, fullPath, WriteMode.OPEN_AND_EOF);
	    }

	    if (isSaved) {
		LogBuffer.log(dialog.host.getType(), Severity.Info, "Successfully saved " + data.length + " bytes to file " + fullPath + ".");
	    } else {
		LogBuffer.log(dialog.host.getType(), Severity.Error, "Failed saving data to file.");
	    }

	} finally {
	    AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}
    }
}
