/*
 * Shows the product header backup as a single table, placed one default memory length after the
 * start, with an extra 4096 bytes of padding for DA1459x. If the loader's connection holds product
 * header bytes that are not all the panel's fill byte, the table is built from those bytes.
 * Otherwise a second loader, with its last flag false, reads the table.
 */
package com.norvetra.image;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.HexNumber;
import com.Framework.Main.AbstractMain;
import com.Framework.docking.ToolType;
import com.ai.tables.DataTableLoader;
import com.norvetra.ui.FlashPanel;
import com.selratix.TableModelProvider;
import com.d.sections.ContentReadSection;
import com.d.sections.MemoryRegion;

public class ProductHeaderBackupSection extends ContentReadSection {

	private final DataTableLoader backupHeader;

	public ProductHeaderBackupSection(FlashPanel panel) {
		super(MemoryRegion.FlashXip_ProductHeaderBackup, ToolType.FCODE);
		int padding = AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) ? 4096 : 0;
		setPrimaryOrder(new HexNumber(padding + AbstractMain.getDefaultMemLength()));
		// The span is one default memory length, e.g. with a length of 0x1000 and no padding the
		// orders are 0x1000 and 0x2000.
		setSecondaryOrder(new HexNumber(padding + 2 * AbstractMain.getDefaultMemLength()));
		if (panel instanceof TableModelProvider) {
			backupHeader = new DataTableLoader(panel, ((TableModelProvider) panel).getPrimaryModel(), false, true);
			byte[] imageContent = backupHeader.getConnection().getProductHeaderBytes();
			if (imageContent != null
					&& !DeviceUtils.isFilledWith(imageContent, DeviceUtils.getFillByte(panel.getSettings()))) {
				setTable(backupHeader.writeTable(imageContent));
			} else {
				setTable(new DataTableLoader(panel, ((TableModelProvider)
						panel).getPrimaryModel(), false, false).readTable());
			}
		} else {
			backupHeader = null;
		}
	}

	public DataTableLoader getBackupHeader() {
		return backupHeader;
	}
}
