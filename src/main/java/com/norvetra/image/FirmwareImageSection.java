/*
 * Builds the read and burn tables for one of two firmware image sections from the panel's primary
 * page model. The start and length of each image live in static fields shared by all instances, so
 * a setRegion call affects only sections constructed after it. The constructor picks the image for
 * its region by position in the page's custom image map, then loads it as a parsed table or as a
 * raw dump.
 */
package com.norvetra.image;

import com.Framework.DeviceUtils;
import com.Framework.HexNumber;
import com.Framework.docking.ToolType;
import com.w.flash.QspiFlashPage;
import com.ai.configtable.MemoryTable;
import com.ai.tables.TableLoader;
import com.norvetra.ui.FlashPanel;
import com.selratix.TableModelProvider;
import com.d.sections.DualTablePanel;
import com.d.sections.MemoryRegion;

import java.util.Map;
import java.util.Set;

public class FirmwareImageSection extends DualTablePanel {

	private final TableLoader parser;

	/**
	 * Static, so a value given through setRegion on any instance applies to every section built
	 * afterwards; all four default to zero.
	 */
	private static int image1Start = 0;
	private static int image2Start = 0;
	private static int image1Length = 0;
	private static int image2Length = 0;

	public FirmwareImageSection(MemoryRegion region, FlashPanel panel) {
		super(region, ToolType.FCODE);
		MemoryTable table;
		if (panel instanceof TableModelProvider) {
			parser = new TableLoader(((TableModelProvider) panel).getPrimaryModel(),
					region == MemoryRegion.FlashXip_FirmwareImage1 ? 1 : 2);
			int addrAux = region.equals(MemoryRegion.FlashXip_FirmwareImage1) ? image1Start
					: image2Start;
			int lenAux = region.equals(MemoryRegion.FlashXip_FirmwareImage1) ? image1Length
					: image2Length;
			setPrimaryOrder(new HexNumber(addrAux));
			// The end order is start plus length, e.g. start 0x2000 and length 0x1000 give 0x3000.
			setSecondaryOrder(new HexNumber(addrAux + lenAux));
			QspiFlashPage model = ((TableModelProvider) panel).getPrimaryModel();
			int i = 0;
			// The first image belongs to FirmwareImage1, the second to FirmwareImage2
			for (Map.Entry entry : (Set<Map.Entry>) model.getCustomImages().keySet()) {
				i++;
				if ((i == 1 && !region.equals(MemoryRegion.FlashXip_FirmwareImage1))
						|| (i == 2 && !region.equals(MemoryRegion.FlashXip_FirmwareImage2))) {
					continue;
				}
				Integer key = (Integer) entry.getKey();
				// An image whose bytes are all zero is built with readTable; any other content
				// goes through dumpTable.
				if (DeviceUtils.isFilledWith((byte[]) model.getCustomImages().get(entry), (byte) 0)) {
					setReadTable(parser.readTable(key));
				} else {
					setReadTable(parser.dumpTable(key));
				}
			}
			table = MemoryTable.createTable(new Object[50][], this);
			setBurnTable(table);
		} else {
			// Without a TableModelProvider, no orders or tables are set here and getParser returns
			// null.
			parser = null;
		}
	}

	public TableLoader getParser() {
		return parser;
	}
	
	/**
	 * Regions other than the two firmware images are ignored.
	 */
	public void setRegion(MemoryRegion region, int start, int length) {
		if (region.equals(MemoryRegion.FlashXip_FirmwareImage1)) {
			image1Start = start;
			image1Length = length;
		} else if (region.equals(MemoryRegion.FlashXip_FirmwareImage2)) {
			image2Start = start;
			image2Length = length;
		}
	}
}
