/*
 * Erases the range from the entered start address over the owner's size. For the product header on
 * DA1469x00 chips or the DA1470x and DA1459x families, it then erases the same length at the
 * backup product header address. Both passes go through the owner's readToTable, using a range
 * parsed from formatted address text.
 */
package com.norvetra.ui;

import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.d.sections.MemoryRegion;

class EraseBackupTask implements Runnable {

	final FlashPanel2 owner;

	EraseBackupTask(FlashPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String startAddress = owner.formatAddress(owner.getControls().getAddressField()
				.getText(), owner.flashType);
		int length = owner.getSize();
		if (length > 0) {
			// busy marks that a backup pass is due; it is cleared before that pass runs, and also
			// when the first pass returns false.
			owner.busy = owner.controls.getSelectedSection() != null
					&& owner.controls.getSelectedSection().getRegion().equals(
							MemoryRegion.FlashXip_ProductHeader)
					&& (ProgrammerMain.isDA1469x00(AbstractMain.getChipName())
							|| AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) 
							|| AbstractMain.getChipFamily().equals(ChipFamily.DA1459x));
			// The length is passed as bare hex text, e.g. 4096 bytes becomes "1000", and the
			// backup pass runs only when this call returns true.
			if (owner.readToTable(
					owner.memoryAccessor.parseRange(startAddress, String.format("%02X", length),
							false, owner.getMemorySize()), true, true)) {
				if (owner.busy) {
					owner.busy = false;
					// Erase the same length again, starting at the backup product header address
					int offset = owner.writeBuffer.getBackupHeaderAddress();
					LogBuffer.log(ToolType.QSPI, Severity.Info,
							"Started erasing Backup Product Header: erasing " + length
									+ " bytes from address " + String.format("0x%08X", offset)
									+ ".");
					String startAddress1 = owner.formatAddress(String.format("%02X", offset),
							owner.flashType);
					owner.readToTable(
							owner.memoryAccessor.parseRange(startAddress1, String.format("%02X",
									length), false, owner.getMemorySize()), true, false);
				}
			} else {
				owner.busy = false;
			}
		} else {
			// A zero or negative size, reported to the user as end minus start address, only logs
			// this error.
			LogBuffer.log(owner.type, Severity.Error, "Length to erase (End - Start address) is "
					+ length + " bytes. "
					+ "Please correct Start/End address and try again.");
		}
	}
}
