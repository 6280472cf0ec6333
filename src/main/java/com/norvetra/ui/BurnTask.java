/*
 * Runs the burn step for the section selected in the owner's controls, choosing the data and
 * address by region. Complete flash burns the owner's data buffer at the address field's value and
 * then updates the end address. Firmware images burn the buffer at the entered address, NV
 * parameters burn the burn table converted to bytes, and the product header cases pass the
 * section's label to the write buffer. Other regions do nothing. The task reads and sets the
 * owner's fields directly, including pendingUpload and pendingAddress.
 */
package com.norvetra.ui;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.HexNumber;
import com.Framework.Main.AbstractMain;
import com.Framework.MemoryType;
import com.ai.grid.register.PropertyNode;
import com.ai.grid.register.RegisterPopupTable;
import com.norvetra.image.NvParamsSection;
import com.d.sections.DualTablePanel;
import com.d.sections.MemoryRegion;
import com.d.sections.SectionEntry;

import java.awt.Cursor;
import java.util.LinkedHashMap;

import javax.swing.JOptionPane;

class BurnTask implements Runnable {

	final FlashPanel2 owner;

	BurnTask(FlashPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		SectionEntry selectedSection = owner.controls.getSelectedSection();
		switch (selectedSection.getRegion()) {
		case FlashXip_CompleteFlash:
			// A missing or empty buffer shows an error dialog and restores the default cursor,
			// then stops without burning.
			if (owner.dataBuffer == null || owner.dataBuffer.length == 0) {
				JOptionPane
						.showMessageDialog(
								AbstractMain.getMainFrame(),
								"<html>Please select a file using the <i>Import from file</i> button.<br>Alternatively press "
										+ "the <i>Prepare</i> button in order to prepare a FW image to burn<br>"
										+ "or the <i>Add</i> button and select the section you want to add to memory.</html>",
								"No data to burn!",
								JOptionPane.ERROR_MESSAGE);
				AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
				break;
			}
			String startAddress = owner.formatAddress(owner.getControls().getAddressField()
					.getText(), owner.flashType);
			// For families other than DA1468x, data with a valid magic value is burnt from address
			// zero, and the address field and section start are reset to match.
			if (!AbstractMain.getChipFamily().equals(ChipFamily.DA1468x)) {
				if (owner.writeBuffer.hasValidMagic(owner.dataBuffer)) {
					startAddress = owner.formatAddress("0x0", owner.flashType);
					selectedSection.setPrimaryOrder(new HexNumber("0x0"));
					owner.getControls().getAddressField().setText(
							String.format("0x%08X", 0));
				}
				LinkedHashMap<Integer, byte[]> map = new LinkedHashMap<Integer, byte[]>();
				// The buffer is parsed into a throwaway map only to decide pendingUpload, which is
				// set when any firmware info is found.
				LinkedHashMap<String, HexNumber> fwInfo = owner.writeBuffer.parseFirmwareImage(
						owner.dataBuffer, 0, map, 0);
				if (fwInfo != null && fwInfo.size() > 0) {
					owner.pendingUpload = true;
				} else {
					owner.pendingUpload = false;
				}
			}
			owner.downloadData(
					owner.dataBuffer,
					owner.memoryAccessor.parseRange(startAddress, String.format("0x%08X",
							owner.dataBuffer.length), false, owner.getMemorySize()), false);
			// The end is the buffer length plus the section start, e.g. 0x8000 bytes from 0x2000
			// end at 0xA000. It is shown only when it does not exceed the device size, which for
			// SPI flash comes from getQspiMemLengthDa1459x.
			long lastAddress = owner.dataBuffer.length
					+ owner.controls.getSelectedSection().getPrimaryOrder().getValue();
			int deviceSize = AbstractMain.getMemLength();
			if (owner.flashType.equals(MemoryType.SPI)) {
				deviceSize = AbstractMain.getQspiMemLengthDa1459x();
			}
			if (lastAddress <= deviceSize) {
				owner.controls.getSelectedSection().setSecondaryOrder(new HexNumber(lastAddress));
				owner.controls.getEndAddressField().setText(String.format("0x%08X", lastAddress));

			}
			// pendingAddress is read back from the address field, which holds zero if the magic
			// check reset it above.
			if (owner.pendingUpload) {
				owner.pendingAddress = Integer.parseInt(DeviceUtils.stripHexPrefix(owner
						.getControls().getAddressField().getText()), 16);
			}
			break;
		case FlashXip_ProductHeaderBackup:
		case FlashXip_ProductHeader:
		case FlashXip_CS:
			RegisterPopupTable burnTable = null;
			if (selectedSection.getRegion() == MemoryRegion.FlashXip_CS
					|| selectedSection.getRegion() == MemoryRegion.FlashXip_ProductHeader) {
				burnTable = (RegisterPopupTable) ((DualTablePanel) selectedSection)
						.getBurnTable();
			}
			// The label is the short key of the first child of the burn table's root and tells
			// burnSection which section to write.
			PropertyNode root = (PropertyNode) burnTable.getPropertyTreeModel().getChild(
					burnTable.getPropertyTreeModel().getRoot(), 0);
			String label = root.getShortKey();
			owner.writeBuffer.burnSection(label, false);
			owner.onReadComplete();
			break;
		case FlashXip_FirmwareImage1:
		case FlashXip_FirmwareImage2:
			String firmwareAddress = owner.formatAddress(owner.getControls().getAddressField()
					.getText(), owner.flashType);
			// A null buffer gives a length of zero in the range text.
			owner.downloadData(owner.dataBuffer, owner.memoryAccessor.parseRange(firmwareAddress,
					String.format("0x%08X", owner.dataBuffer == null ? 0 : owner.dataBuffer.length),
					false, owner.getMemorySize()), false);
			break;
		case FlashXip_NVPARAMS:
			// NV parameters are burnt from the burn table converted to bytes, not from dataBuffer.
			byte[] array = ((NvParamsSection) owner.controls.getSelectedSection())
					.getWriteTable().tableToBytes(
							((NvParamsSection) owner.controls.getSelectedSection())
									.getBurnTable());
			startAddress = owner.formatAddress(owner.getControls().getAddressField().getText(),
					owner.flashType);
			owner.downloadData(array, owner.memoryAccessor.parseRange(startAddress, String.format(
					"0x%08X", array.length), false, owner.getMemorySize()), false);
			break;
		default:
			break;
		}
	}
}
