/*
 * Shows the product header as a read table from the primary model and a burn table from the
 * secondary model. Each table is built from its connection's firmware bytes when those exist and
 * are not all the fill byte, and otherwise through the loader's readTable. The section spans one
 * default memory length from zero, shifted by 4096 bytes for DA1459x. getItems walks the burn
 * table's property tree and reports targets whose status differs from the first read node with the
 * same target.
 */
package com.norvetra.image;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.HexNumber;
import com.Framework.Main.AbstractMain;
import com.Framework.docking.ToolType;
import com.ai.grid.register.PropertyNode;
import com.ai.grid.register.RegisterPopupTable;
import com.ai.tables.DataTableLoader;
import com.norvetra.ui.FlashPanel;
import com.selratix.TableModelProvider;
import com.d.sections.DualTablePanel;
import com.d.sections.MemoryRegion;

import java.util.ArrayList;

public class ProductHeaderSection extends DualTablePanel {

	private final DataTableLoader primaryHeader;
	private final DataTableLoader secondaryHeader;

	public ProductHeaderSection(FlashPanel panel) {
		super(MemoryRegion.FlashXip_ProductHeader, ToolType.FCODE);
		int padding = AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) ? 4096 : 0;
		setPrimaryOrder(new HexNumber(padding));
		// E.g. for DA1459x with a default length of 0x1000, the orders are 0x1000 and 0x2000.
		setSecondaryOrder(new HexNumber(padding + AbstractMain.getDefaultMemLength()));
		if (panel instanceof TableModelProvider) {
			primaryHeader = new DataTableLoader(panel, ((TableModelProvider) panel).getPrimaryModel(), false, false);
			// The third constructor argument is true only for the secondary loader, which feeds
			// the burn table.
			secondaryHeader = new DataTableLoader(panel, ((TableModelProvider) panel).getSecondaryModel(), true, false);
			byte[] imageContent1 = primaryHeader.getConnection().getFirmwareBytes();
			byte[] imageContent2 = secondaryHeader.getConnection().getFirmwareBytes();
			if (imageContent1 != null
					&& !DeviceUtils.isFilledWith(imageContent1, DeviceUtils.getFillByte(panel.getSettings()))) {
				setReadTable(primaryHeader.writeTable(imageContent1));
			} else {
				setReadTable(primaryHeader.readTable());
			}
			if (imageContent2 != null
					&& !DeviceUtils.isFilledWith(imageContent2, DeviceUtils.getFillByte(panel.getSettings()))) {
				setBurnTable(secondaryHeader.writeTable(imageContent2));
			} else {
				setBurnTable(secondaryHeader.readTable());
			}
		} else {
			primaryHeader = null;
			secondaryHeader = null;
		}
	}

	public DataTableLoader getPrimaryHeader() {
		return primaryHeader;
	}

	public DataTableLoader getSecondaryHeader() {
		return secondaryHeader;
	}

	/**
	 * Only a pair of RegisterPopupTables is compared; anything else gives an empty list. Both
	 * property trees are flattened with collectNodes before comparing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ArrayList getItems() {
		ArrayList conflictList = new ArrayList();
		if (getBurnTable() == null || !(getBurnTable() instanceof RegisterPopupTable)) {
			return conflictList;
		}
		if (!(getReadTable() instanceof RegisterPopupTable)) {
			return conflictList;
		}
		RegisterPopupTable burnTable = (RegisterPopupTable) getBurnTable();
		RegisterPopupTable readTable = (RegisterPopupTable) getReadTable();
		ArrayList<PropertyNode> burnNodes;
		ArrayList<PropertyNode> readNodes;
		ArrayList<HexNumber> groupConflicts;
		burnNodes = (ArrayList<PropertyNode>) burnTable.getPropertyTreeModel().collectNodes(new ArrayList<PropertyNode>(),
				(PropertyNode) burnTable.getPropertyTreeModel().getRoot());
		String burnConfig, readConfig;
		HexNumber hexBurnAddress;
		// The burn table's status column index is also used to read values from the read nodes.
		int col = burnTable.getStatusColumn();
		for (int k = 0; k < burnNodes.size(); k++) {
			// Conflicts are gathered for each run of categorised nodes and appended to the result
			// when the run ends.
			groupConflicts = new ArrayList<HexNumber>();
			// Walk a run of consecutive nodes that have a category
			for (; k < burnNodes.size() && burnNodes.get(k).getCategory() != null; k++) {
				// Nodes whose first value is not a HexNumber carry no address to compare and are
				// skipped.
				if (!(burnNodes.get(k).getFirstValue() instanceof HexNumber)) {
					continue;
				}
				burnConfig = (String) burnNodes.get(k).getValueAt(col);
				hexBurnAddress = burnNodes.get(k).getTarget();
				// The read tree is collected again for each burn node compared.
				readNodes = (ArrayList<PropertyNode>) readTable.getPropertyTreeModel().collectNodes(new ArrayList<PropertyNode>(),
						(PropertyNode) readTable.getPropertyTreeModel().getRoot());
				readSearch:
				for (int i = 0; i < readNodes.size(); i++) {
					// The first read node with the same target decides, and the search ends there.
					while (i < readNodes.size() && readNodes.get(i).getCategory() != null) {
						if (!(readNodes.get(i).getFirstValue() instanceof HexNumber)
								|| hexBurnAddress.compareValue(readNodes.get(i).getTarget()) != 0) {
							i++;
							continue;
						}
						readConfig = (String) readNodes.get(i).getValueAt(col);
						// A null or empty status on either side never counts as a conflict;
						// otherwise the comparison ignores case, so "ON" and "on" match.
						if (readConfig != null && readConfig.length() > 0
								&& burnConfig != null && burnConfig.length() > 0
								&& !burnConfig.equalsIgnoreCase(readConfig)) {
							groupConflicts.add(hexBurnAddress);
						}
						break readSearch;
					}
				}
			}
			conflictList.addAll(groupConflicts);
		}
		return conflictList;
	}
}
