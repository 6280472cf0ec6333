// Memory tables built from the bundled layouts: values shown in decimal or hex, typed in through the cell editors and their validators, and turned back into bytes.
package com.ai.configtable;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.HexValidator;
import com.Framework.IntegerRadixValidator;
import com.Framework.MemoryType;
import com.Framework.Radix;
import com.Framework.docking.ToolType;
import com.ai.config.table.TableHandler;
import com.m.config.BundledPack;
import com.selratix.TableContentProvider;

import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TableEditingTest
{
	@AfterEach
	void restore()
	{
		BundledPack.restore();
	}

	/** The panel side of a table: its tool, its memory and no extra buttons. */
	private static TableContentProvider panel(ToolType type, MemoryType memory)
	{
		return new TableContentProvider()
		{
			public ToolType getType()
			{
				return type;
			}

			public MemoryType getSettings()
			{
				return memory;
			}

			public JTable createTable(byte[] fileData, int offset, boolean fileValue, boolean apply)
			{
				return null;
			}

			public Object[] getRowData()
			{
				return null;
			}
		};
	}

	/** Opens the cell's editor, types the text and commits; false when the editor refuses it. */
	private static boolean type(JTable table, int row, int column, String text)
	{
		assertTrue(table.editCellAt(row, column));
		((JTextComponent) table.getEditorComponent()).setText(text);
		boolean committed = table.getCellEditor().stopCellEditing();
		if (!committed)
		{
			table.getCellEditor().cancelCellEditing();
		}
		return committed;
	}

	@Test
	void nvParamsValueIsShownInDecimalAndBurnedLittleEndian()
	{
		BundledPack.select("DA14699-AA");
		// qspi_nvparams.txt: one 6-byte INTEGER "Device address", plus its lock byte
		ParamTableModel model = new ParamTableModel(panel(ToolType.FCODE, MemoryType.SPI), true);
		assertEquals(7, model.getTotalBytes());
		byte[] read = { 1, 2, 3, 4, 5, 6, (byte) 0xFF };
		MemoryTable table = model.buildFromBytes(read, 0xFF000, false);
		assertEquals("0x000FF000", table.getValueAt(0, 0).toString());
		assertEquals("Device address", table.getValueAt(0, 2));
		assertEquals(String.valueOf(0x060504030201L), table.getValueAt(0, 5));
		assertEquals(false, table.getValueAt(0, 6));
		assertArrayEquals(read, model.tableToBytes(table));
		// read without the byte swap the same bytes are the other number
		assertEquals(String.valueOf(0x010203040506L), model.buildFromBytes(read, 0xFF000, true).getValueAt(0, 5));
		assertNull(model.buildFromBytes(new byte[6], 0xFF000, false));
	}

	@Test
	void nvParamsEditorTakesOnlyDecimalWithinTheField()
	{
		BundledPack.select("DA14699-AA");
		ParamTableModel model = new ParamTableModel(panel(ToolType.FCODE, MemoryType.SPI), true);
		MemoryTable table = model.buildFromBytes(new byte[7], 0xFF000, false);
		assertFalse(type(table, 0, 5, "0x102"));
		assertFalse(type(table, 0, 5, "-1"));
		assertEquals("0", table.getValueAt(0, 5));
		assertTrue(type(table, 0, 5, "258"));
		assertEquals("258", table.getValueAt(0, 5));
		table.setValueAt(true, 0, 6);
		assertArrayEquals(new byte[] { 2, 1, 0, 0, 0, 0, 0 }, model.tableToBytes(table));
		assertTrue(type(table, 0, 5, "281474976710655"));
		assertArrayEquals(new byte[] { -1, -1, -1, -1, -1, -1, 0 }, model.tableToBytes(table));
		// the read table is not editable
		assertFalse(new ParamTableModel(panel(ToolType.FCODE, MemoryType.SPI), false).buildFromBytes(new byte[7], 0, false).isCellEditable(0, 5));
	}

	@Test
	void nvParamsEditorRefusesTheFirstValueBeyondTheField()
	{
		BundledPack.select("DA14699-AA");
		ParamTableModel model = new ParamTableModel(panel(ToolType.FCODE, MemoryType.SPI), true);
		MemoryTable table = model.buildFromBytes(new byte[7], 0xFF000, false);
		// 2^48 does not fit the 6-byte field; taken, it would be burned as 0
		assertFalse(type(table, 0, 5, "281474976710656"));
	}

	@Test
	void nvdsExportPadsTypedShortValuesPerByte()
	{
		BundledPack.select("DA14580");
		ConfigScriptData nvds = new ConfigScriptData(panel(ToolType.ON, MemoryType.OTP), false);
		byte[] read = new byte[100];
		read[6] = 7;
		JTable table = nvds.tableFromBytes(read, 0x40000, false);
		// the device name length typed as "5" and Enter: one byte, so the fields after it keep their offsets
		table.setValueAt("5\n", 1, 4);
		byte[] exported = nvds.tableToBytes(table);
		assertEquals(100, exported.length);
		assertEquals(5, exported[6]);
	}

	@Test
	void nvdsValueShownWrappedInTheEditorIsCommittedUnwrapped()
	{
		BundledPack.select("DA14580");
		ConfigScriptData nvds = new ConfigScriptData(panel(ToolType.ON, MemoryType.OTP), true);
		JTable table = nvds.tableFromBytes(new byte[100], 0x40000, false);
		// the 32-byte device name
		String name = "00112233445566778899AABBCCDDEEFF00112233445566778899AABBCCDDEEFF";
		assertEquals("32", table.getValueAt(2, 1));
		table.setValueAt(name, 2, 4);
		// opened again, the editor shows it over several lines; committed unchanged it stays one value
		assertTrue(table.editCellAt(2, 4));
		assertTrue(((JTextComponent) table.getEditorComponent()).getText().contains("\n"));
		assertTrue(table.getCellEditor().stopCellEditing());
		assertEquals(name, table.getValueAt(2, 4));
	}

	@Test
	void otpHeaderTableShowsWordsInHexAndTakesHexEdits()
	{
		BundledPack.select("DA14580");
		TableHandler header = TableHandler.create(panel(ToolType.OH, MemoryType.OTP), true, "System Parameters");
		assertEquals(0x100, header.getExpectedSize());
		byte[] read = new byte[0x100];
		for (int i = 0; i < read.length; i++)
		{
			read[i] = (byte) i;
		}
		assertNull(header.fillTable(new byte[4], false, false, "OH"));
		// numbers read with the byte swap show the word the other way round (rows 2 and 3 are plain words)
		assertEquals("0B0A0908", header.fillTable(read, true, false, "OH").getValueAt(2, 4));
		JTable table = header.fillTable(read, false, false, "OH");
		assertEquals("0x00047F0C", table.getValueAt(3, 0).toString());
		assertEquals("08090A0B", table.getValueAt(2, 4));
		assertEquals("0C0D0E0F", table.getValueAt(3, 4));

		assertFalse(type(table, 2, 4, "123456789"));
		assertFalse(type(table, 2, 4, "1234567G"));
		assertTrue(type(table, 2, 4, "abcdef01"));
		byte[] burned = header.extractBytes(table);
		assertEquals(4 * table.getRowCount(), burned.length);
		assertArrayEquals(new byte[] { (byte) 0xAB, (byte) 0xCD, (byte) 0xEF, 1, 12, 13, 14, 15 }, Arrays.copyOfRange(burned, 8, 16));
	}

	@Test
	void otpHeaderRegisterTableShowsFieldsAndTakesHexEdits()
	{
		BundledPack.select("DA14699-AA");
		TableHandler header = TableHandler.create(panel(ToolType.OH, MemoryType.OTP), true, "System Parameters");
		assertEquals(8, header.getExpectedSize());
		JTable table = header.createTable();
		new JScrollPane(table);
		assertEquals("System Parameters", table.getValueAt(0, 0));
		assertEquals("Application Flag 2", table.getValueAt(2, 2));
		// words burned through the indirect path are shown in the reverse byte order
		header.fillTable(new byte[] { 0, 1, 2, 3, 4, 5, 6, 7 }, false, true, "OH");
		int value = table.getColumnCount() - 1;
		assertEquals("03020100", table.getValueAt(1, value));
		assertEquals("07060504", table.getValueAt(2, value));
		assertFalse(type(table, 1, value, "123456789"));
		assertTrue(type(table, 1, value, "abcdef01"));
		assertArrayEquals(new byte[] { (byte) 0xAB, (byte) 0xCD, (byte) 0xEF, 1, 7, 6, 5, 4 }, header.extractBytes(table));
		// a short number is shown and burned padded with the erased OTP digit
		assertTrue(type(table, 2, value, "abc"));
		assertEquals("FFFFFabc", ((JLabel) table.prepareRenderer(table.getCellRenderer(2, value), 2, value)).getText());
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFA, (byte) 0xBC }, Arrays.copyOfRange(header.extractBytes(table), 4, 8));
	}

	@Test
	void radixValidatorsReadHexAndDecimalInput()
	{
		JTextField field = new JTextField();
		// as the calibration dialogs and the RAM tool use them
		IntegerRadixValidator hex = new IntegerRadixValidator(field, "Start Address", true, 0, true, 0xFF, null, Radix._16);
		IntegerRadixValidator dec = new IntegerRadixValidator(field, "Calibration values number", true, 1, true, 255, null, Radix._10);
		HexValidator word = new HexValidator(field, null, 8);
		HexValidator number = new HexValidator(field, null, 0);
		String[] inputs = { "0x1F", "1f", "31", "255", "0x100", "1G", "0", "", "0x12:AB", "123456789", "80000000", "7FFFFFFF" };
		boolean[][] expected = {
				// hex 0..0xFF, decimal 1..255, hex word of 8 digits, hex int
				{ true, false, true, true },
				{ true, false, true, true },
				{ true, true, true, true },
				{ false, true, true, true },
				{ false, false, true, true },
				{ false, false, false, false },
				{ true, false, true, true },
				{ true, true, true, true },
				{ false, false, true, true },
				{ false, false, false, false },
				{ false, false, true, false },
				{ false, false, true, true } };
		for (int i = 0; i < inputs.length; i++)
		{
			field.setText(inputs[i]);
			boolean[] got = { hex.verify(field), dec.verify(field), word.verify(field), number.verify(field) };
			assertArrayEquals(expected[i], got, inputs[i]);
		}
	}
}
