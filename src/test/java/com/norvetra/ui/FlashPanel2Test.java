// Flash Code job: a product header given to its section shows as the burn table with a matching CRC; Content Read
// exports as read.
package com.norvetra.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.Framework.ChipFamily;
import com.Framework.Main.PackTestEnv;
import com.Framework.docking.ToolType;
import com.ai.grid.register.RegisterPopupTable;
import com.d.sections.SectionedPanel;
import com.galvatro.keys.DeviceImageBuilder;
import com.norvetra.image.ProductHeaderSection;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class FlashPanel2Test
{
	@Test
	void productHeaderSectionShowsAHeaderToBurnWithAMatchingCrc() throws Exception
	{
		PackTestEnv.start("DA1469x-00");
		FlashPanel2 panel = (FlashPanel2) FlashPanel.createPanel(ChipFamily.DA1469x);
		ProductHeaderSection section = new ProductHeaderSection(panel);
		panel.controls.addSection(section);
		panel.controls.layoutSections();
		panel.controls.selectSection(section);

		byte[] header = DeviceImageBuilder.create(ToolType.FCODE).buildDeviceHeader("2000", null);
		panel.writeData(header, 0, false);
		RegisterPopupTable table = (RegisterPopupTable) section.getBurnTable();
		int value = table.getColumnCount() - 1;
		assertEquals("Flash Programmed", table.getValueAt(1, value));
		assertEquals("00002000", table.getValueAt(2, value));
		assertArrayEquals(header, panel.getSecondaryModel().getFirmwareBytes());
		assertEquals(Arrays.asList(true), panel.getSecondaryModel().checkCrc());
	}

	@Test
	void contentReadOfAPartialLastRowExportsItsBytesThenTheFillByte() throws Exception
	{
		PackTestEnv.start("DA1469x-00");
		FlashPanel2 panel = (FlashPanel2) FlashPanel.createPanel(ChipFamily.DA1469x);
		byte[] read = { 1, 2, 3, 4, 5, 6, 7, 8, (byte) 0x89, 0x7B };
		panel.setTableData(read, 0, true, true);
		byte[] exported = panel.tableToBytes(((SectionedPanel) panel.getPanel()).getTable(1), 1, true);
		byte[] expected = Arrays.copyOf(read, 16);
		Arrays.fill(expected, read.length, 16, (byte) 0xFF);
		assertArrayEquals(expected, exported);
	}
}
