// Tests of Intel HEX reading and writing: records, checksums, extended linear addresses, gap fill and padding.
package com.talvivex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.MemoryTarget;
import com.Framework.Main.AbstractMain;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HexFileTest
{
	@TempDir
	Path dir;

	private String file(String name, String text) throws Exception
	{
		Path path = dir.resolve(name);
		Files.writeString(path, text);
		return path.toString();
	}

	@Test
	void writeCrossesSixtyFourKWithExtendedLinearRecordsAndParsesBack() throws Exception
	{
		AbstractMain.setChipFamily(ChipFamily.DA1469x);
		String path = dir.resolve("out.hex").toString();
		HexFile writer = HexFile.create(path, false, "QSPI");
		assertInstanceOf(SegmentedHexWriter.class, writer);
		assertTrue(writer.write(new String[][] { { "0x0800FFF8", "0102030405060708" }, { "0x08010000", "AABB" } }, path, WriteMode.OPEN_AND_EOF));
		assertEquals(":020000040800F2\n:08FFF8000102030405060708DD\n:020000040801F1\n:02000000AABB99\n:00000001FF", Files.readString(Path.of(path)));

		HexFile reader = HexFile.create(path, false, "QSPI");
		ArrayList table = reader.parse();
		assertEquals(2, table.size());
		assertEquals("01 02 03 04 05 06 07 08", ((String[]) table.get(0))[1]);
		assertEquals(0x0800FFF8, reader.getStartAddress());
		assertEquals("0102030405060708AABB", FlashUtils.toHexString(reader.getBytes()));
		assertEquals(10, reader.getFilledCount());
	}

	@Test
	void parseAlignsBlocksFillsGapsAndChecksEveryChecksum() throws Exception
	{
		AbstractMain.setChipFamily(ChipFamily.DA1469x);
		String good = file("good.hex", ":020000040800F2\n:0400000001020304F2\n:02000A00AABB8F\n:00000001FF\n");
		HexFile hex = HexFile.create(good, false, "QSPI");
		ArrayList table = hex.parse();
		assertEquals("01 02 03 04 -- -- -- --", ((String[]) table.get(0))[1]);
		assertEquals("-- -- AA BB", ((String[]) table.get(1))[1]);
		assertEquals("01020304FFFFFFFFFFFFAABB", FlashUtils.toHexString(hex.getBytes()));
		assertEquals(0x08000000, hex.getStartAddress());

		// a wrong data checksum fails; lenient reading lets only a 00 checksum byte through
		assertNull(HexFile.create(file("bad.hex", ":0400000001020304F3\n:00000001FF\n"), true, "QSPI").parse());
		assertNull(HexFile.create(file("zero.hex", ":040000000102030400\n:00000001FF\n"), false, "QSPI").parse());
		assertNotNull(HexFile.create(file("zero2.hex", ":040000000102030400\n:00000001FF\n"), true, "QSPI").parse());
		assertNull(HexFile.create(file("ext.hex", ":020000040800F3\n:0400000001020304F2\n:00000001FF\n"), false, "QSPI").parse());
		// no end-of-file record, or an unknown record type
		assertNull(HexFile.create(file("noeof.hex", ":0400000001020304F2\n"), false, "QSPI").parse());
		assertNull(HexFile.create(file("type.hex", ":0400000601020304EC\n:00000001FF\n"), false, "QSPI").parse());
	}

	@Test
	void aDataRecordWithNoBytesIsReadAsAGap() throws Exception
	{
		AbstractMain.setChipFamily(ChipFamily.DA1469x);
		String path = file("empty.hex", ":0400000001020304F2\n:00000400FC\n:02000800AABB91\n:00000001FF\n");
		HexFile hex = HexFile.create(path, false, "QSPI");
		assertNotNull(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> hex.parse()));
		assertEquals("01020304FFFFFFFFAABB", FlashUtils.toHexString(hex.getBytes()));
	}

	@Test
	void tableWriterWritesImageRowsAndPadsCountedRows() throws Exception
	{
		AbstractMain.setChipFamily(ChipFamily.DA14585_586);
		String path = dir.resolve("table.hex").toString();
		TableHexWriter writer = new TableHexWriter(path, null, false, "SPI", false, null);
		Object[][] rows = { { new HexNumber(0x1FFF8), "01 02 03" }, { new HexNumber(0x20000), "04 05" } };
		assertTrue(writer.writeTable(path, null, MemoryTarget.SPI, rows, null));
		assertEquals(":020000040001F9\n:03FFF80001020300\n:020000040002F8\n:020000000405F5\n:00000001FF", Files.readString(Path.of(path)));

		// counted rows take the size from column 1 and left-pad the data with zeros
		writer = new TableHexWriter(path, null, false, "SPI", false, null);
		Object[][] counted = { { new HexNumber(0x100), "4", "Field", "ABC" } };
		assertTrue(writer.writeTable(path, null, MemoryTarget.MEMORY_PROGRAMMER, counted, null));
		assertEquals(":0401000000000ABC35\n:00000001FF", Files.readString(Path.of(path)));

		AbstractMain.setChipFamily(ChipFamily.UNKNOWN);
		assertNull(HexFile.create(path, false, "SPI"));
	}

	@Test
	void segmentedWriterSplitsLongHeaderRowsAndReadsBack() throws Exception
	{
		AbstractMain.setChipFamily(ChipFamily.DA1469x);
		String path = dir.resolve("header.hex").toString();
		SegmentedHexWriter writer = new SegmentedHexWriter(path, null, false, "OH", false);
		Object[][] rows = { { new HexNumber(0x10080C00), "300", "Big", "11".repeat(300) },
			{ new HexNumber(0x10081100), "2", "Small", "ABCD" } };
		assertTrue(writer.writeRecords(path, MemoryTarget.OTP_HEADER, rows));
		String[] lines = Files.readString(Path.of(path)).split("\n");
		assertEquals(":020000041008E2", lines[0]);
		assertEquals(":FF0C0000" + "11".repeat(255) + "06", lines[1]);
		assertEquals(":2D0CFF00" + "11".repeat(45) + "CB", lines[2]);
		assertEquals(":02110000ABCD75", lines[3]);
		assertEquals(":00000001FF", lines[4]);

		HexFile reader = HexFile.create(path, false, "OH");
		assertNotNull(reader.parse());
		byte[] bytes = reader.getBytes();
		assertEquals(0x10080C00, reader.getStartAddress());
		assertEquals(0x502, bytes.length);
		assertArrayEquals(new byte[] { 0x11, (byte) 0xFF }, new byte[] { bytes[299], bytes[300] });
		assertArrayEquals(new byte[] { (byte) 0xAB, (byte) 0xCD }, new byte[] { bytes[0x500], bytes[0x501] });
	}

	@Test
	void da1458xReaderDropsRecordsPastTheAddressLimitAndCountsThem() throws Exception
	{
		AbstractMain.setChipFamily(ChipFamily.DA1458x);
		String path = file("limit.hex", ":080000000102030405060708D4\n:0480000011223344D2\n:00000001FF\n");
		HexFile hex = HexFile.create(path, false, "OI");
		assertNotNull(hex.parse());
		assertEquals("0102030405060708", FlashUtils.toHexString(hex.getBytes()));
		assertEquals(4, ((TableHexWriter) hex).loadRecords());

		// an OTP header export at absolute addresses from the OTP base 0x40000 reads back up to its end
		hex = HexFile.create(file("header.hex", ":020000040004F6\n:087F0000AAAAAAAAAAAAAAAA29\n:0480000011223344D2\n:00000001FF\n"), false, "OH");
		assertNotNull(hex.parse());
		assertEquals(0x47F00, hex.getStartAddress());
		assertEquals("AAAAAAAAAAAAAAAA", FlashUtils.toHexString(hex.getBytes()));
	}
}
