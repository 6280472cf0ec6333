// Tests of partition table parsing (both layouts) and the Partition Table tool loading a table.
package com.zennovan;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.HexNumber;
import com.Framework.Main.PackTestEnv;
import com.Framework.docking.ToolType;
import com.m.d.memory.PartitionManager;
import com.m.memory.AbstractMemoryDevice;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class PartitionBurnPanelTest
{
	/** Narrow layout: header with the alignment at bytes 2-3, then 16-bit address (in alignment units) and size. */
	static byte[] narrowTable()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0xAA, 0x55, 0x00, 0x10 });
		narrowEntry(out, 0x20, 0x80, 1, "FIRMWARE");
		narrowEntry(out, 0xFF, 0x01, 2, "NVMS_PARAM_PART");
		out.writeBytes(new byte[8]);
		return out.toByteArray();
	}

	private static void narrowEntry(ByteArrayOutputStream out, int address, int size, int type, String name)
	{
		out.writeBytes(new byte[] { (byte) address, (byte) (address >> 8), (byte) size, (byte) (size >> 8), (byte) type, 0,
			(byte) name.length(), 0 });
		out.writeBytes(name.getBytes());
		out.writeBytes(new byte[2]);
	}

	/** Wide layout: 32-bit address and size, 16-bit alignment, name padded to 4 bytes. */
	private static void wideEntry(ByteArrayOutputStream out, int address, int size, int align, int type, String name)
	{
		int start = out.size();
		out.writeBytes(new byte[] { (byte) address, (byte) (address >> 8), (byte) (address >> 16), (byte) (address >> 24),
			(byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24), (byte) align, (byte) (align >> 8),
			(byte) type, 0, (byte) name.length(), 0 });
		out.writeBytes(name.getBytes());
		while ((out.size() - start) % 4 != 0)
			out.write(0);
	}

	@Test
	void narrowTableGivesRowsInAlignmentUnitsAndFindsPartitions() throws Exception
	{
		PackTestEnv.start("DA1469x-00");
		PartitionManager manager = (PartitionManager) AbstractMemoryDevice.createFor(ToolType.PART);
		Object[][] rows = manager.parsePartitionTable(narrowTable());
		assertEquals(2, rows.length);
		assertArrayEquals(new Object[] { "FIRMWARE", "128", "1" }, new Object[] { rows[0][0], rows[0][2], rows[0][3] });
		assertEquals(0x20000, ((HexNumber) rows[0][1]).getValue());
		assertEquals("NVMS_PARAM_PART", rows[1][0]);
		assertEquals(0xFF000, ((HexNumber) rows[1][1]).getValue());
		assertEquals(0x1000, manager.getBlockSize());
		assertEquals(Arrays.asList(0xFF000, 0x1000, 2), manager.findPartition(rows, manager.getBlockSize(), "nvms_param_part"));
		assertNull(manager.findPartition(rows, manager.getBlockSize(), "LOG"));
	}

	@Test
	void wideTableCountsBlocksOfEachEntrysAlignmentAndTrimsPaddedNames() throws Exception
	{
		PackTestEnv.start("DA14701");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { 0x01, 0x00, 0x00, 0x00 });
		wideEntry(out, 0x2000, 0x10000, 0x1000, 1, "FW_EXEC\0");
		wideEntry(out, 0xFF000, 0x400, 0x200, 2, "NVMS_PARAM_PART");
		out.writeBytes(new byte[8]);
		PartitionManager manager = (PartitionManager) AbstractMemoryDevice.createFor(ToolType.PART);
		Object[][] rows = manager.parsePartitionTable(out.toByteArray());
		assertEquals(2, rows.length);
		assertArrayEquals(new Object[] { "FW_EXEC", "16", "1" }, new Object[] { rows[0][0], rows[0][2], rows[0][3] });
		assertEquals(0x2000, ((HexNumber) rows[0][1]).getValue());
		assertArrayEquals(new Object[] { "NVMS_PARAM_PART", "2", "2" }, new Object[] { rows[1][0], rows[1][2], rows[1][3] });
		assertEquals(0x200, manager.getBlockSize());
		assertEquals(Arrays.asList(0xFF000, 0x400, 2), manager.findPartition(rows, manager.getBlockSize(), "NVMS_PARAM_PART"));
	}

	@Test
	void partitionToolLoadsTheTableIntoItsChoiceAndMapsOffsets() throws Exception
	{
		PackTestEnv.start("DA1469x-00");
		PartitionBurnPanel panel = new PartitionBurnPanel();
		assertTrue(panel.loadPartitionTable(narrowTable()));
		assertEquals(0x1000, panel.getSectorSize());
		assertEquals(2, panel.controlPanel.getPartitionComboBox().getItemCount());
		assertTrue(panel.controlPanel.getBurnButton().isEnabled());
		panel.controlPanel.getPartitionComboBox().setSelectedItem("NVMS_PARAM_PART");
		assertEquals(0xFF010, panel.absoluteAddress(0x10));
		assertEquals(0x1000, panel.getPartitionSize());
		assertEquals(0x100, ((PartitionManager) panel.memoryAccessor).parseOffset("0x100", 0x1000));

		// a table whose first entry has no name is no table
		assertFalse(panel.loadPartitionTable(new byte[] { 0, 0, 0, 0x10, 0x20, 0, 1, 0, 1, 0, 0, 0, 0, 0 }));
		assertEquals(0, panel.getSectorSize());
		assertEquals(1, panel.controlPanel.getPartitionComboBox().getItemCount());
		assertFalse(panel.controlPanel.getBurnButton().isEnabled());
	}
}
