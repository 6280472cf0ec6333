package com.lorrelia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.Framework.Constants;
import com.Framework.D2Setup;
import com.Framework.ScriptedPort;
import com.m.PinConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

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
		System.arraycopy(HexFormat.of().parseHex("7856341201000000"), 0, read, 0, 8);
		OtpHeaderTab.loadBytesIntoTable(read, true, false);
		assertEquals("12345678", OtpHeaderTab.headerTable.getValueAt(0, value));
		assertEquals("00000001", OtpHeaderTab.headerTable.getValueAt(1, value));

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
}
