package com.lorrelia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.ByteUtils;
import com.Framework.Constants;
import com.Framework.D2Setup;
import com.Framework.HexNumber;
import com.Framework.ScriptedPort;
import com.m.PinConfig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** OTP header of the DA1458x family (bundled header.txt): offset checks, the bootloader word, loading a read and burning fields. */
class OtpHeaderTabTest
{
	@AfterEach
	void restore() throws Exception
	{
		D2Setup.restore();
	}

	@Test
	void offsetsAreCheckedAgainstOtpSizeAndHeaderStart() throws Exception
	{
		D2Setup.chip("DA14580");
		// OTP 0x8000 bytes, header at 0x7F00 from the OTP start
		assertEquals(List.of(0x100, 0x7F00), OtpMemoryPanel.parseOffset("0x7F00", true));
		assertEquals(List.of(0x8000 - 0x100, 0x100), OtpMemoryPanel.parseOffset("100", false));
		assertEquals(List.of(0x8000, 0), OtpMemoryPanel.parseOffset("  ", false), "blank is offset 0");
		assertEquals(List.of(-1), OtpMemoryPanel.parseOffset("0x100", true), "header offset before the header");
		assertEquals(List.of(-1), OtpMemoryPanel.parseOffset("8000", false), "past the OTP");
		assertEquals(List.of(-1), OtpMemoryPanel.parseOffset("-4", false));
		assertEquals(List.of(-1), OtpMemoryPanel.parseOffset("0xG0", false));
	}

	@Test
	void headerWordsLoadFromAReadAndBurnAsLittleEndianWordsInRowOrder() throws Exception
	{
		D2Setup.chip("DA14583-00");
		PinConfig.getInstance().load();
		ScriptedPort port = new ScriptedPort("SIM0", w -> D2Setup.frame(0, Constants.RESP_OK));
		D2Setup.uart(port);
		OtpHeaderTab tab = new OtpHeaderTab();
		tab.reset();
		int value = OtpHeaderTab.headerTable.getColumnCount() - 1;

		byte[] read = new byte[0x100];
		System.arraycopy(HexFormat.of().parseHex("7856341201000000"), 0, read, 8, 8);
		OtpHeaderTab.loadBytesIntoTable(read, true, false);
		// rows with options show the label of the word read; plain rows its hex
		assertEquals("No", OtpHeaderTab.headerTable.getValueAt(0, value));
		assertEquals("12345678", OtpHeaderTab.headerTable.getValueAt(2, value));
		assertEquals("00000001", OtpHeaderTab.headerTable.getValueAt(3, value));

		// bootloader word: length in the upper half, offset in the lower half
		byte[] word = OtpMemoryPanel.packHeaderFields(0x1234, 0x0800);
		assertArrayEquals(new byte[] { 0x08, 0x00, 0x12, 0x34 }, word);
		HashMap<String, byte[]> burn = new HashMap<String, byte[]>();
		burn.put("47F04", word);
		OtpHeaderTab.burnHeaderValues(burn, 57600);

		byte[] payload = Arrays.copyOfRange(port.written(), 6, port.written().length);
		assertArrayEquals(new byte[] { Constants.CMD_WRITE_OTP, 0x00, 0x04, 0x7F, 0x00, 0x01, 0x00 }, Arrays.copyOf(payload, 7));
		byte[] header = new byte[0x100];
		System.arraycopy(new byte[] { 0x34, 0x12, 0x00, 0x08 }, 0, header, 4, 4);
		assertArrayEquals(header, Arrays.copyOfRange(payload, 7, payload.length));
	}

	@Test
	void everyHeaderWordHasItsRowAndAConsistentHeaderPassesTheChecks() throws Exception
	{
		D2Setup.chip("DA14580");
		new OtpHeaderTab().reset();
		int value = OtpHeaderTab.headerTable.getColumnCount() - 1;
		assertEquals(0x100 / 4, OtpHeaderTab.headerTable.getRowCount());
		for (int i = 0; i < OtpHeaderTab.headerTable.getRowCount(); i++)
		{
			assertEquals(0x47F00 + 4 * i, ((HexNumber) OtpHeaderTab.headerTable.getValueAt(i, 0)).getValue());
		}
		// QFN40 package, RC 32 kHz clock, calibration flag 0xA5A5 with the LNA bit and an LNA trim value, DMA length 0x800 words
		byte[] read = new byte[0x100];
		ByteBuffer.wrap(read).order(ByteOrder.LITTLE_ENDIAN).putInt(0x70, 0xAAAAAAAA).putInt(0x74, 0xAAAAAAAA)
				.putInt(0x78, 0xA5A50001).putInt(0x7C, 0x123).putInt(0xF8, 0x800);
		OtpHeaderTab.loadBytesIntoTable(read, true, false);
		assertEquals("QFN40", OtpHeaderTab.headerTable.getValueAt(0x70 / 4, value));
		assertEquals("RC32KHz", OtpHeaderTab.headerTable.getValueAt(0x74 / 4, value));
		assertEquals("00000800", OtpHeaderTab.headerTable.getValueAt(0xF8 / 4, value));
		assertTrue(OtpHeaderTab.runChecks());
	}

	@Test
	void lastDateOfALogWithoutAFinalLineBreakIsItsLastLine(@TempDir Path dir) throws Exception
	{
		Path log = Files.writeString(dir.resolve("header_log.txt"), "2024-01-01 10:00:00\n2024-02-02 11:11:11");
		assertEquals("2024-02-02 11:11:11", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ByteUtils.readDateFromFile(log.toFile())));
	}
}
