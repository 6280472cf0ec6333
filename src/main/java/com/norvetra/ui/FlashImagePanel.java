// Flash code panel of the DA1453x, DA14585/586 and DA1458x families: the complete flash section only, read, burn and erase through the memory accessor.
package com.norvetra.ui;

import com.d.sections.SectionEntry;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class FlashImagePanel extends FlashPanel {

	private static final long serialVersionUID = 1L;

	FlashImagePanel() {
		super();
	}

	@Override
	protected void initView() {
		attachSectionListeners();
		controls.getReadButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				readInBackground(memoryAccessor.parseRange(formatAddress(controls.getStartAddressField().getText(), flashType),
						String.format("%02X", getSize()), false, getMemorySize()));
			}
		});
		controls.getBurnButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				downloadData(dataBuffer, memoryAccessor.parseRange(formatAddress(controls.getStartAddressField().getText(), flashType),
						String.format("0x%08X", dataBuffer == null ? 0 : dataBuffer.length), false, getMemorySize()), false);
			}
		});
		controls.getEraseButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						int length = getSize();
						if (length > 0) {
							readToTable(memoryAccessor.parseRange(formatAddress(controls.getStartAddressField().getText(), flashType),
									String.format("%02X", length), false, getMemorySize()), true, true);
						} else {
							LogBuffer.log(type, Severity.Error, "Length to erase (End - Start address) is " + length
									+ " bytes. Please correct Start/End address and try again.");
						}
					}
				}).start();
			}
		});
		controls.getSections().get(0).getButton().doClick();
	}

	/**
	 * Each section button shows its section and puts its range in the address fields.
	 */
	@Override
	protected void attachSectionListeners() {
		for (final SectionEntry section : controls.getSections()) {
			for (ActionListener listener : section.getButton().getActionListeners()) {
				section.getButton().removeActionListener(listener);
			}
			section.getButton().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					controls.selectSection(section);
					controls.getStartAddressField().setText(String.format("0x%08X", section.getPrimaryOrder().getValue()));
					controls.getEndAddressField().setText(String.format("0x%08X", section.getSecondaryOrder().getValue()));
				}
			});
		}
	}

	/**
	 * Complete flash has no file of its own here, so a null buffer imports one; the data then
	 * becomes the bytes to burn and fills the burn table.
	 */
	@Override
	protected void writeData(byte[] data, int address, boolean isCheckAll) {
		if (data == null) {
			byte[] imported = importFileToTable();
			if (imported != null) {
				dataBuffer = imported;
			}
			return;
		}
		dataBuffer = data;
		setTableData(data, address, false, false);
	}

	/**
	 * No section needs its own table layout, so the generic one is used.
	 */
	@Override
	public JTable createTable(byte[] fileData, int offset, boolean fileValue, boolean apply) {
		return null;
	}
}
