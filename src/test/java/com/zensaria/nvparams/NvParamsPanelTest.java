// Tests of the QSPI NVPARAMS table: built from the bundled layout, encoded back to device bytes, exported and imported, burned into the boot flash of DA1470x/DA1459x.
package com.zensaria.nvparams;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.D2Setup;
import com.Framework.FieldType;
import com.Framework.FlashUtils;
import com.Framework.MemoryType;
import com.Framework.ScriptedPort;
import com.Framework.Main.PackTestEnv;
import com.Framework.Main.ProgrammerMain;
import com.Framework.programmer.BootloaderProgrammer;
import com.ai.configtable.MemoryTable;
import com.talvivex.HexFile;
import com.talvivex.WriteMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NvParamsPanelTest
{
	/** Device order: the 6-byte "Device address" field LSB first, then its invalid-marker byte. */
	private static final byte[] DEVICE_BYTES = { 1, 2, 3, 4, 5, 6, (byte) 0xFF };

	@BeforeEach
	void start() throws Exception
	{
		PackTestEnv.start("DA1469x-00");
	}

	@AfterEach
	void restore() throws Exception
	{
		D2Setup.restore();
	}

	@Test
	void tableIsBuiltFromTheBundledLayoutAndEncodesBackToDeviceBytes()
	{
		NvParamsPanel panel = new NvParamsPanel();
		Object[][] layout = panel.readRows();
		assertEquals(1, layout.length);
		assertEquals("Device address", layout[0][2]);
		assertEquals(FieldType.INTEGER, layout[0][7]);
		// each field is followed by one invalid-marker byte
		assertEquals(7, panel.getTotalLength());
		assertEquals("0x000FE000", panel.getForm().getAddressInput().getText());

		assertTrue(panel.setTableData(DEVICE_BYTES, 0xFF000, false, true));
		MemoryTable table = panel.getForm().getTable();
		assertEquals("0x000FF000", table.getValueAt(0, 0).toString());
		assertEquals(String.valueOf(0x060504030201L), table.getValueAt(0, 5));
		assertEquals("false", table.getValueAt(0, 6).toString());
		assertTrue(panel.areValuesValid());
		assertArrayEquals(DEVICE_BYTES, panel.getImportedData());
		assertEquals("060504030201FF", panel.extractRows(table)[0][1]);

		assertTrue(panel.setTableData(new byte[] { 1, 2, 3, 4, 5, 6, 0 }, 0xFF000, false, true));
		assertEquals("true", panel.getForm().getTable().getValueAt(0, 6).toString());
		assertNull(panel.createTableFromData(new byte[6], 0xFF000, false));
	}

	@Test
	void readRowsForTheCommandLineExportEndWithTheInvalidMarkerByte()
	{
		NvParamsPanel panel = new NvParamsPanel();
		// with chip detection the marker column holds a boolean; the export row carries its byte
		assertEquals("060504030201FF", panel.toRows(panel.createTableFromData(DEVICE_BYTES, 0xFF000, false))[0][5]);
	}

	@Test
	void exportedHexFileImportsBackToTheSameTable(@TempDir Path dir) throws Exception
	{
		NvParamsPanel panel = new NvParamsPanel();
		panel.setTableData(DEVICE_BYTES, 0xFF000, false, true);
		String path = dir.resolve("nv.hex").toString();
		assertTrue(panel.saveToFile(path, panel.getImportedData(), 0xFF000, "QSPIN", WriteMode.OPEN_AND_EOF));
		assertEquals(":02000004000FEB\n:07F00000060504030201FFF5\n:00000001FF", Files.readString(Path.of(path)));

		HexFile hex = HexFile.create(path, true, panel.memoryName);
		hex.parse();
		NvParamsPanel other = new NvParamsPanel();
		other.writeData(other.padData(hex.getBytes(), other.getTableLength(), (byte) -1), 0xFF000, true);
		assertEquals(String.valueOf(0x060504030201L), other.getForm().getTable().getValueAt(0, 5));
		assertEquals("010203040506FF", FlashUtils.toHexString(other.getImportedData()));
	}

	@Test
	void exportedBinaryFileImportsBackToTheSameValue()
	{
		NvParamsPanel panel = new NvParamsPanel();
		panel.setTableData(DEVICE_BYTES, 0xFF000, false, true);
		NvParamsPanel other = new NvParamsPanel();
		// a .bin export holds the bytes as the memory does
		other.writeData(panel.getImportedData(), 0xFF000, false);
		assertEquals(String.valueOf(0x060504030201L), other.getForm().getTable().getValueAt(0, 5));
	}

	@Test
	void da1470xAndDa1459xBurnAtThePacksAddressIntoTheBootFlash() throws Exception
	{
		D2Setup.uart(new ScriptedPort("SIM0", w -> null));
		List<Object> written = new ArrayList<>();
		ProgrammerMain.getFramework().setBootloaderProgrammer(new BootloaderProgrammer()
		{
			@Override
			public int writeFlash(int address, byte[] buffer, String log, int baudRate, boolean checkData, MemoryType memoryType)
			{
				written.addAll(List.of(address, memoryType));
				return 0;
			}
		});
		for (String chip : new String[] { "DA14701", "DA1459x-00" })
		{
			D2Setup.chip(chip);
			NvParamsPanel panel = new NvParamsPanel();
			// the range Burn takes from the address field, written as Burn writes it
			ArrayList<?> range = panel.memoryAccessor.parseRange(panel.getForm().getAddressField2().getText(), "0x7", false, panel.getMemorySize());
			assertTrue(panel.memoryAccessor.writeBytes((Integer) range.get(1), DEVICE_BYTES));
		}
		assertEquals(List.of(0xFE000, MemoryType.OQSPI, 0x3E000, MemoryType.eFLASH), written);
	}
}
