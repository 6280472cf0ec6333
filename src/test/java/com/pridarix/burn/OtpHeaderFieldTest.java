package com.pridarix.burn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.ByteUtils;
import com.Framework.D2Setup;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.Main.AbstractMain;
import com.Framework.MemoryTarget;
import com.Framework.MemoryType;
import com.ai.grid.register.RegisterPopupTable;
import com.pridarix.OtpTableIo;
import com.torradex.BurnHeaderPanel;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HexFormat;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** OTP header editors (DA1468x, DA1469x, DA14585): layout fields packed to bytes and read back; protected and read-only words; export and import. */
class OtpHeaderFieldTest
{
	/** DA1468x header start; the test layouts below sit there. */
	private static final int HEADER_START = 0x07F8E9C0;

	@AfterEach
	void restore() throws Exception
	{
		D2Setup.restore();
	}

	private static OtpHeaderEditor editor(String chip, String layout) throws Exception
	{
		D2Setup.chip(chip);
		// a layout of the same form as the bundled header.txt, for field types the bundled ones lack
		if (layout != null)
		{
			File file = Files.createTempFile("header", ".txt").toFile();
			Files.writeString(file.toPath(), "# test layout\nAddress\tSize\tType\tAccess\tName\tDescription\tGroup\tValue\n" + layout);
			D2Setup.set(AbstractMain.class, "headerPath", file.getPath());
		}
		OtpHeaderEditor editor = (OtpHeaderEditor) BurnHeaderPanel.forChip(AbstractMain.getChipFamily());
		editor.reset();
		return editor;
	}

	private static int row(RegisterPopupTable table, String name)
	{
		for (int i = 0; i < table.getRowCount(); i++)
		{
			if (name.equals(table.getValueAt(i, 2)))
			{
				return i;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static byte[] hex(String s)
	{
		return HexFormat.of().parseHex(s);
	}

	/** The pad digit burn() and export use: the first digit of the OTP fill byte. */
	private static String fill()
	{
		return String.format("%02X", ByteUtils.getFillByte(MemoryType.OTP)).substring(0, 1);
	}

	private static byte[] image(RegisterPopupTable table)
	{
		return OtpTableIo.buildImageBytes(table, 0, fill());
	}

	/** What the device holds: the header image at the header start, blank OTP elsewhere. */
	private static byte[] device(byte[] image)
	{
		byte[] otp = new byte[AbstractMain.getFamilyResources().getIntValue("OTP_HEADER_SIZE", AbstractMain.getChipName(), AbstractMain.getChipFamily())];
		Arrays.fill(otp, ByteUtils.getFillByte(MemoryType.OTP));
		System.arraycopy(image, 0, otp, 0, image.length);
		return otp;
	}

	@Test
	void bundledLayoutFieldsPackAsLittleEndianWordsAndReadBack() throws Exception
	{
		for (String chip : new String[] { "DA14681-01", "DA1469x-00" })
		{
			OtpHeaderEditor editor = editor(chip, null);
			RegisterPopupTable table = OtpHeaderEditor.getTable();
			int flag1 = row(table, "Application Flag 1");
			int flag2 = row(table, "Application Flag 2");
			assertEquals(AbstractMain.getFamilyResources().getIntValue("OTP_HEADER_START_ADDRESS", chip, AbstractMain.getChipFamily()),
					(int) ((HexNumber) table.getValueAt(flag1, 0)).getValue(), chip);
			table.setValueAt("12345678", flag1, 4);
			table.setValueAt("A5A5A5A5", flag2, 4);
			assertArrayEquals(hex("78563412A5A5A5A5"), image(table), chip);

			table.setValueAt("00000000", flag1, 4);
			assertTrue(editor.fillTableFromBytes(device(hex("EFBEADDE01000000")), false));
			assertEquals("DEADBEEF", table.getValueAt(flag1, 4), chip);
			assertEquals("00000001", table.getValueAt(flag2, 4), chip);
			assertFalse(editor.fillTableFromBytes(new byte[8], false), "a read of another size than the header is refused");
		}
	}

	/** DA1468x OTP words are 8 bytes, so the read-only check and the block check walk 8-byte words. */
	private static final String SECURE_LAYOUT = "0x07F8E9C0\t8\tINTEGER\tRW\tFlag\tflag word\tMain group\t0x0000000000000000\n"
			+ "0x07F8E9C8\t8\tPROTECTED\tRW\tKey\tkey word\tSecurity\t00000000\n"
			+ "0x07F8E9D0\t8\tINTEGER\tRO\tTrim\ttrim word\tSecurity\t0x0000000000000000\n";

	@Test
	void protectedFieldIsStoredAsInverseThenValueAndCheckedOnRead() throws Exception
	{
		OtpHeaderEditor editor = editor("DA14681-01", SECURE_LAYOUT);
		RegisterPopupTable table = OtpHeaderEditor.getTable();
		int key = row(table, "Key");
		table.setValueAt("12345678", key, 4);

		byte[] image = image(table);
		assertArrayEquals(hex("0000000000000000" + "EDCBA98712345678" + "0000000000000000"), image);

		table.setValueAt("", key, 4);
		assertTrue(editor.fillTableFromBytes(device(image), false));
		assertEquals("12345678", table.getValueAt(key, 4));
	}

	@Test
	void programmedAndReadOnlyWordsAreNotBurnedAgain() throws Exception
	{
		editor("DA14681-01", SECURE_LAYOUT);
		RegisterPopupTable table = OtpHeaderEditor.getTable();
		byte[] current = device(hex("1111111111111111"));
		byte[] wanted = hex("2222222222222222" + "EDCBA98712345678" + "000000000000002A");

		// the read-only Trim word is blank in memory: without the option to write read-only words it stays blank
		byte[] resolved = BurnHeaderPanel.resolveOverwrites(table, 0, 0, wanted.clone(), current, false, "OH", HEADER_START);
		assertArrayEquals(hex("2222222222222222" + "EDCBA98712345678" + "0000000000000000"), resolved);
		assertArrayEquals(wanted, BurnHeaderPanel.resolveOverwrites(table, 0, 0, wanted.clone(), current, true, "OH", HEADER_START));

		// an 8-byte block already programmed with other data is not written again
		byte[] checked = BurnHeaderPanel.verifyWriteData(resolved, current, HEADER_START, 8, "OH");
		assertArrayEquals(hex("0000000000000000" + "EDCBA98712345678" + "0000000000000000"), checked);
	}

	/** DA14585: with a group above them collapsed, the calibration and SPI rows are still found where they now show. */
	@Test
	void calibrationAndSpiRowsFollowACollapsedGroupAbove() throws Exception
	{
		editor("DA14585", "0x07F8FE00\t4\tINTEGER\tRW\tFlag\tflag word\tMain group\t0x00000000\n"
				+ "0x07F8FEC0\t8\tINTEGER\tRW\tSPI\tboot mapping\tBoot\t0x0000000000000000\n"
				+ "0x07F8FEF0\t8\tINTEGER\tRW\tCalibration\tcalibration flags\tCalibration\t0x0000000000000000\n");
		RegisterPopupTable table = OtpHeaderEditor.getTable();
		table.collapseRow(0);
		assertEquals(row(table, "SPI"), table.viewRow(RegisterPopupTable.getSpiRow()));
		table.collapseRow(row(table, "SPI") - 1);
		assertEquals(-1, table.viewRow(RegisterPopupTable.getSpiRow()), "the SPI row is hidden");
	}

	/** Export writes the shown values (protected ones with their inverse) in field order; import takes a file in that order. */
	@Test
	void headerExportsToAFileAndImportsBack() throws Exception
	{
		OtpHeaderEditor editor = editor("DA14681-01", SECURE_LAYOUT);
		RegisterPopupTable table = OtpHeaderEditor.getTable();
		String[] values = { "1122334455667788", "CAFEF00D" };
		String[] names = { "Flag", "Key" };
		for (int i = 0; i < names.length; i++)
		{
			table.setValueAt(values[i], row(table, names[i]), 4);
		}
		File file = Files.createTempFile("header", ".bin").toFile();
		assertTrue(FlashUtils.exportTableToFile(file.getPath(), MemoryTarget.OTP_HEADER, OtpTableIo.loadTable(table, fill())));
		assertArrayEquals(hex("1122334455667788" + "35010FF2CAFEF00D" + "0000000000000000"), Files.readAllBytes(file.toPath()));

		for (String name : names)
		{
			table.setValueAt("", row(table, name), 4);
		}
		assertTrue(editor.fillTableFromBytes(ByteUtils.resizeWithFill(Files.readAllBytes(file.toPath()), 0x640, "OH", MemoryType.OTP), true));
		for (int i = 0; i < names.length; i++)
		{
			assertEquals(values[i], table.getValueAt(row(table, names[i]), 4));
		}
	}
}
