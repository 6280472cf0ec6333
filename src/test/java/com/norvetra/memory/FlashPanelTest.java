// Flash Data job: region fields, data table and export to an Intel HEX file that reads back.
package com.norvetra.memory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.Main.PackTestEnv;
import com.ai.configtable.MemoryTable;
import com.talvivex.HexFile;
import com.talvivex.WriteMode;

import java.nio.file.Path;

import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FlashPanelTest
{
	@Test
	void flashDataShowsTheRegionAndExportsDataThatReadsBack(@TempDir Path dir) throws Exception
	{
		PackTestEnv.start("DA1469x-00");
		FlashPanel panel = FlashPanel.createForDevice(ChipFamily.DA1469x);
		assertEquals("FLASH", panel.getControls().getFlashSelector().getSelectedItem());
		assertEquals("0x00000000", panel.getControls().getStartAddressField().getText());
		assertEquals("0x00400000", panel.getControls().getEndAddressField().getText());

		byte[] data = new byte[20];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 7);
		assertTrue(panel.setTableData(data, 0x100, false, true));
		JTable table = panel.getControls().getReadTable();
		assertEquals(3, table.getRowCount());
		assertEquals("0x00000110", table.getValueAt(2, 0).toString());

		String path = dir.resolve("data.hex").toString();
		assertTrue(panel.saveToFile(path, data, 0x100, "FDATA", WriteMode.OPEN_AND_EOF));
		HexFile hex = HexFile.create(path, false, panel.memoryName);
		hex.parse();
		assertEquals(0x100, hex.getStartAddress());
		assertEquals(FlashUtils.toHexString(data), FlashUtils.toHexString(hex.getBytes()));
	}

	@Test
	void flashDataShowsTheBurnTableInTheBurnPaneAndTheReadTableInTheReadPane() throws Exception
	{
		PackTestEnv.start("DA1469x-00");
		FlashPanel panel = FlashPanel.createForDevice(ChipFamily.DA1469x);
		FlashMemoryView view = panel.getControls();
		JTable read = MemoryTable.createTable(new Object[50][], panel);
		JTable burn = MemoryTable.createTable(new Object[50][], panel);
		view.setReadTable(read);
		view.setBurnTable(burn);

		JSplitPane split = (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, burn);
		assertTrue(SwingUtilities.isDescendingFrom(read, split.getLeftComponent()));
		assertTrue(SwingUtilities.isDescendingFrom(burn, split.getRightComponent()));
		assertSame(read, view.getReadTable());
		assertSame(burn, view.getBurnTable());
	}
}
