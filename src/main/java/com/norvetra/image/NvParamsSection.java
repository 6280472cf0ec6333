/*
 * Shows the NV parameter area as a read table and a burn table, built from two ParamTableModel
 * views of the same content provider, the second in write mode. Both tables start at an address
 * taken from the family defaults and span the model's total byte count. createButton rebuilds both
 * tables at a new address, and applySavedAddress does the same with a static address stored
 * earlier through setSavedAddress. getItems compares the two tables row by row and returns the
 * addresses whose settings differ.
 */
package com.norvetra.image;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.HexNumber;
import com.Framework.Main.AbstractMain;
import com.Framework.MemoryType;
import com.Framework.docking.ToolType;
import com.ai.configtable.MemoryTable;
import com.ai.configtable.ParamTableModel;
import com.norvetra.ui.FlashPanel;
import com.selratix.TableContentProvider;
import com.d.sections.DualTablePanel;
import com.d.sections.MemoryRegion;

import java.util.ArrayList;

public class NvParamsSection extends DualTablePanel {

	private final ParamTableModel readTableModel;

	private final ParamTableModel writeTable;

	private MemoryType memoryType;

	/**
	 * Static and shared by all instances; while it is empty or blank, applySavedAddress has no
	 * effect.
	 */
	private static String savedAddress = "";

	public NvParamsSection(TableContentProvider model) {
		super(MemoryRegion.FlashXip_NVPARAMS.getLabel(), MemoryRegion.FlashXip_NVPARAMS,
				ToolType.FCODE);
		readTableModel = new ParamTableModel(model, false);
		writeTable = new ParamTableModel(model, true);
		// This local memory type is used only to format the default start address: OQSPI for
		// DA1470x, eFLASH for DA1459x, SPI otherwise. It shadows the field, which stays unset
		// here.
		MemoryType memoryType = AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)
				? MemoryType.OQSPI
				: AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) ? MemoryType.eFLASH
						: MemoryType.SPI;
		// The converted resource is parsed as hex after the prefix is stripped (families whose
		// addresses need no conversion keep it). The end is start plus the table's total bytes,
		// e.g. 0x2000 + 0x100 gives 0x2100.
		long start = Long.parseLong(DeviceUtils.stripHexPrefix(FlashPanel.formatAddress((String) AbstractMain
				.getFamilyResources().getDefaults(AbstractMain.getChipName(),
						AbstractMain.getChipFamily()).get("QSPI_NVPARAMS_START_ADDRESS"),
				memoryType)), 16);
		setPrimaryOrder(new HexNumber(Long.toHexString(start)));
		setSecondaryOrder(new HexNumber(Long.toHexString(start + readTableModel.getTotalBytes())));
		// Both tables receive the start address cast to int, as in createButton.
		setReadTable(readTableModel.createTableOfSize((int) start));
		setBurnTable(writeTable.createTableOfSize((int) start));
	}

	public ParamTableModel getReadTableModel() {
		return readTableModel;
	}

	public ParamTableModel getWriteTable() {
		return writeTable;
	}

	/**
	 * Null or blank input is ignored. Otherwise the hex text, with or without its prefix, sets
	 * both orders and rebuilds both tables, e.g. "0x3000" with 0x40 total bytes gives orders
	 * 0x3000 and 0x3040.
	 */
	public void createButton(String address) {
		if (address == null || address.isBlank()) {
			return;
		}
		int intAddr = (int) Long.parseLong(DeviceUtils.stripHexPrefix(address), 16);
		setPrimaryOrder(new HexNumber(Long.toHexString(intAddr)));
		setSecondaryOrder(new HexNumber(Long.toHexString(intAddr + readTableModel.getTotalBytes())));
		setReadTable(readTableModel.createTableOfSize(intAddr));
		setBurnTable(writeTable.createTableOfSize(intAddr));
	}

	public static void setSavedAddress(String address) {
		savedAddress = address;
	}

	public void applySavedAddress() {
		createButton(savedAddress);
	}

	public void setMemoryType(MemoryType memoryType) {
		this.memoryType = memoryType;
	}

	/**
	 * Returns an empty list unless both tables are MemoryTables. For each burn row, the first read
	 * row with an equal address in column 0 decides. The address is listed when the column 5
	 * strings are both non-empty and differ ignoring case, or when the column 6 flags differ. A
	 * burn row with no matching read row adds nothing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ArrayList getItems() {
		ArrayList conflictList = new ArrayList();
		if (getBurnTable() == null || !(getBurnTable() instanceof MemoryTable)) {
			return conflictList;
		}
		if (!(getReadTable() instanceof MemoryTable)) {
			return conflictList;
		}
		MemoryTable burnTable = (MemoryTable) getBurnTable();
		MemoryTable readTable = (MemoryTable) getReadTable();
		HexNumber hexBurnAddress, hexReadAddress;
		String readConfig, burnConfig;
		boolean readFlag, burnFlag;
		for (int i = 0; i < burnTable.getRowCount(); i++) {
			hexBurnAddress = (HexNumber) burnTable.getValueAt(i, 0);
			burnConfig = (String) burnTable.getValueAt(i, 5);
			// Column 6 is unboxed to boolean, so every row must hold a Boolean there.
			burnFlag = (Boolean) burnTable.getValueAt(i, 6);
			for (int j = 0; j < readTable.getRowCount(); j++) {
				hexReadAddress = (HexNumber) readTable.getValueAt(j, 0);
				readConfig = (String) readTable.getValueAt(j, 5);
				readFlag = (Boolean) readTable.getValueAt(j, 6);
				if (hexBurnAddress.compareValue(hexReadAddress) == 0) {
					if ((burnConfig != null && burnConfig.length() > 0
							&& readConfig != null && readConfig.length() > 0
							&& !burnConfig.equalsIgnoreCase(readConfig))
							|| (burnFlag != readFlag)) {
						conflictList.add(hexBurnAddress);
					}
					// Only the first read row with a matching address is compared; later rows with
					// the same address are not checked.
					break;
				}
			}
		}
		return conflictList;
	}
}
