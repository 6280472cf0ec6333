/*
 * Validates the dialog's save request and, if it passes, closes the dialog and writes the chosen
 * range through the dialog's chunked save. Region mode parses hex offset and length and checks
 * them against the memory size, the partition size for partition panels, or the address region for
 * QSPI panels. Full mode takes the table's range for table interfaces, or the whole memory
 * otherwise. Any failed check shows an error box and returns before anything is read.
 */
package com.selratix;

import com.Framework.HexNumber;
import com.Framework.Main.AbstractMain;
import com.galvatro.keys.DeviceImageBuilder;
import com.renromex.QspiPanel;
import com.zensaria.nvparams.NvParamsPanel;
import com.zennovan.PartitionBurnPanel;

import java.awt.Cursor;

import javax.swing.JOptionPane;

class RegionSaveTask implements Runnable {

    final SaveMemoryDialog dialog;

    RegionSaveTask(SaveMemoryDialog dialog) {
	this.dialog = dialog;
    }

    public void run() {

	// A missing or all-whitespace path stops here, before any parsing, while the dialog is still
	// open.
	if (dialog.filePathField.getText() == null || dialog.filePathField.getText().matches("\\s*")) {
	    JOptionPane.showMessageDialog(dialog.dialog, "Please select a file to save memory contents by pressing the Browse button.", "File missing", JOptionPane.ERROR_MESSAGE);
	    return;
	}

	int memSize = dialog.host.getMemorySize();

	// For partition panels, every size check below uses the partition size instead of the whole
	// memory.
	if (dialog.host instanceof PartitionBurnPanel) {
	    memSize = ((PartitionBurnPanel) dialog.host).getPartitionSize();
	}

	int offset = 0;
	int length = 0;
	int addressOffset = 0;

	if (dialog.regionButton.isSelected()) {
	    try {
		length = (int) new HexNumber(dialog.lengthField.getText()).getValue();
	    } catch (NumberFormatException err) {
		JOptionPane.showMessageDialog(dialog.dialog, "Invalid read length: " + dialog.lengthField.getText(), "Invalid read length", JOptionPane.ERROR_MESSAGE);
		return;
	    }

	    try {
		offset = (int) new HexNumber(dialog.offsetField.getText()).getValue();
	    } catch (NumberFormatException parseEx) {
		String addrOffsetText = "offset";

		if (dialog.host instanceof QspiPanel || dialog.host instanceof NvParamsPanel) {
		    addrOffsetText = "address";
		}

		JOptionPane.showMessageDialog(dialog.dialog, "Invalid " + addrOffsetText + ": " + dialog.offsetField.getText(), "Invalid " + addrOffsetText, JOptionPane.ERROR_MESSAGE);
		return;
	    }

	    if (length < 1 || length > memSize) {
		JOptionPane.showMessageDialog(dialog.dialog, "Please specify a length between 0x01 and " + String.format("0x%02X", memSize) + " bytes.", "Invalid length", JOptionPane.ERROR_MESSAGE);
		return;
	    }

	    if (dialog.host instanceof QspiPanel) {

		// For QSPI the entered value is an absolute address, and a negative region start means it
		// lies in no known range, so the valid ranges are listed instead.
		int region = ((DeviceImageBuilder) dialog.host.getMemoryAccessor()).findRegionStart(offset);

		if (region < 0) {

		    String ranges = ((DeviceImageBuilder) dialog.host.getMemoryAccessor()).describeMemoryRanges();
		    String errorMsg = "Please enter an address in one of these ranges: " + ranges;

		    JOptionPane.showMessageDialog(dialog.dialog, errorMsg, "Invalid address", JOptionPane.ERROR_MESSAGE);

		    return;
		}

		// The region runs from its start up to start plus the accessor's max size, exclusive, and
		// both the address and the address plus length must fit inside it.
		int maxRegionAddr = region + ((DeviceImageBuilder) dialog.host.getMemoryAccessor()).getMaxSize();

		if (offset < region || offset >= maxRegionAddr) {
		    JOptionPane.showMessageDialog(dialog.dialog, "Please specify a valid address in the range " + String.format("0x%08X - 0x%08X", region, maxRegionAddr), "Invalid address",
			    JOptionPane.ERROR_MESSAGE);
		    return;
		}

		if (offset + length > maxRegionAddr) {
		    JOptionPane.showMessageDialog(dialog.dialog,
			    "Address plus length cannot exceed max memory address (" + String.format("0x%02X", maxRegionAddr) + ").", "Invalid address-length combination",
			    JOptionPane.ERROR_MESSAGE);
		    return;
		}

		// The family BASE_ADDRESS is subtracted to turn the checked address into a read offset,
		// e.g. base + 0x100 becomes 0x100.
		addressOffset = AbstractMain.getFamilyResources().getDefaultValue("BASE_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
		offset -= addressOffset;

	    } else {

		// Other hosts take a plain offset in [0, memSize), and offset plus length may equal
		// memSize but not exceed it.
		if (offset < 0 || offset >= memSize) {
		    JOptionPane.showMessageDialog(dialog.dialog, "Please specify a valid offset in hex between 0x00 and " + String.format("0x%02X", memSize) + ".", "Invalid offset",
			    JOptionPane.ERROR_MESSAGE);
		    return;
		}

		if (offset + length > memSize) {
		    String errMessage = "Offset plus length cannot exceed memory size (" + String.format("0x%02X", memSize) + " bytes).";
		    if (dialog.host instanceof PartitionBurnPanel) {
			errMessage = "Offset plus length cannot exceed partition size (" + String.format("0x%02X", memSize) + " bytes).";
		    }
		    JOptionPane.showMessageDialog(dialog.dialog, errMessage, "Invalid offset-length combination", JOptionPane.ERROR_MESSAGE);
		    return;
		}
	    }

	} else {
	    // save full memory
	    if (dialog.host.isTableInterface) {

		// save the data that is displayed on the table
		offset = (int) new HexNumber(dialog.getOffset()).getValue();
		// The table's current length is used, so only the displayed range is saved, starting at
		// the table's address.
		length = ((ImportableMemory) dialog.host).getTableLength();

	    } else {
		// full memory interface
		if (dialog.host instanceof QspiPanel) {
		    // QSPI addresses are shifted by the BASE_ADDRESS parameter
		    int region = ((DeviceImageBuilder) dialog.host.getMemoryAccessor()).findRegionStart(offset);
		    addressOffset = AbstractMain.getFamilyResources().getDefaultValue("BASE_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());

		    // The lookup is made with offset 0, and only a positive region start sets a range,
		    // running from that start less the base to the end of memory; e.g. memSize 0x100000
		    // and a relative start of 0x2000 give length 0xFE000.
		    if (region > 0) {
			offset = region - addressOffset;
			length = memSize - offset;
		    }
		} else {
		    // total memory size will be read
		    length = memSize;
		}
	    }
	}

	// Partition offsets are relative to the partition up to here and are made absolute now; the
	// dialog's partition reader subtracts the partition start again.
	if (dialog.host instanceof PartitionBurnPanel) {
	    offset = ((PartitionBurnPanel) dialog.host).absoluteAddress(offset);
	}

	// The modal dialog is closed before reading, so it does not stay up during a long save, and
	// the finally block restores the cursor even if saving throws.
	dialog.dispose();

	AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	try {
	    dialog.saveToFile(offset, length);
	} finally {
	    AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}
    }
}
