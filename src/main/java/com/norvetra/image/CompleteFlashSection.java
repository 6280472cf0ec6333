/*
 * Sets up the complete-flash section as two empty 50-row memory tables, one for data read from
 * flash and one for data to burn, with both start and end orders set to zero.
 */
package com.norvetra.image;

import com.Framework.HexNumber;
import com.Framework.docking.ToolType;
import com.ai.configtable.MemoryTable;
import com.d.sections.DualTablePanel;
import com.d.sections.MemoryRegion;

public class CompleteFlashSection extends DualTablePanel {

	public CompleteFlashSection() {
		super(MemoryRegion.FlashXip_CompleteFlash.getLabel(), MemoryRegion.FlashXip_CompleteFlash,
				ToolType.FCODE);
		MemoryTable table;
		table = MemoryTable.createTable(new Object[50][], this);
		setReadTable(table);
		table = MemoryTable.createTable(new Object[50][], this);
		setBurnTable(table);
		setPrimaryOrder(new HexNumber(0));
		setSecondaryOrder(new HexNumber(0));
	}
}
