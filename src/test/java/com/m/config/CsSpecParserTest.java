// Configuration scripts: the command sets, the CS spec parser with the bundled support packs, and a script built from commands, burned as bytes and read back.
package com.m.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.FlashUtils;
import com.Framework.Register;
import com.Framework.RegisterField;
import com.pridarix.OtpTableIo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CsSpecParserTest
{
	@AfterEach
	void restore()
	{
		BundledPack.restore();
	}

	private static String name(ScriptInterpreter set, String word)
	{
		ConfigEntry entry = set.lookupEntry(word);
		return entry == null ? null : entry.getName();
	}

	/** Column of every row of a parsed script, joined with "|". */
	private static String column(Object[][] rows, int column)
	{
		StringBuilder text = new StringBuilder();
		for (Object[] row : rows)
		{
			text.append(text.length() > 0 ? "|" : "").append(row[column]);
		}
		return text.toString();
	}

	@Test
	void commandSetsMatchScriptWordsToTheirCommands()
	{
		ScriptInterpreter booter = new BooterCommandSet();
		assertEquals("START", name(booter, "a5a5a5a5"));
		assertEquals("TRIM_CALIB", name(booter, "90000201"));
		assertEquals("BOOTER", name(booter, "60001000"));
		assertEquals("DEVEL_MODE", name(booter, "70000000"));
		assertEquals("UART_STX", name(booter, "80000032"));
		assertEquals("STOP", name(booter, "00000000"));
		// a word no command claims is a register address
		assertEquals("REGS", name(booter, "50000012"));
		assertEquals("REGS", name(booter, "A0000000"));

		ScriptInterpreter full = new FullCommandSet();
		assertEquals("SPI_CLOCK", name(full, "A0000000"));
		assertEquals("SPI_FLASH_WAKEUP_AND_TIMEOUT", name(full, "B0010002"));
		assertNull(full.getStopEntry());

		ScriptInterpreter noStop = new CommandSetB();
		assertEquals("REGS", name(noStop, "B0010002"));
		assertArrayEquals(new String[] { "Start", "Register Configuration", "Trim/Calibration values", "SPI Clock value",
				"Development Mode disable", "Uart STX timeout" }, noStop.getCommandTitles());
		assertEquals(ConfigKey.UART_STX, noStop.getConfigKey("Uart STX timeout"));
		assertNull(noStop.getConfigKey("No such command"));
		assertEquals("A5A5A5A5", noStop.getStartEntry().getValue());
	}

	@Test
	void interpreterFollowsTheSelectedChip()
	{
		BundledPack.select("DA14699-AA");
		assertInstanceOf(BooterCommandSet.class, new CsSpecParser("TEST").getInterpreter());
		BundledPack.select("DA14535-00");
		assertInstanceOf(FullCommandSet.class, new CsSpecParser("TEST").getInterpreter());
		BundledPack.select("DA14531");
		assertInstanceOf(CommandSetB.class, new CsSpecParser("TEST").getInterpreter());
	}

	@Test
	void scriptIsParsedIntoCommandRowsWithRegisterFields()
	{
		BundledPack.select("DA14699-AA");
		CsSpecParser parser = new CsSpecParser("TEST");
		// START, SYS_CTRL_REG (registers.xml) = 5, product header at 0x1000, STX 5 ms, DEVEL_MODE, STOP
		Object[][] rows = parser.buildRows("A5A5A5A5" + "50000012" + "00000005" + "60001000" + "80000032" + "70000000" + "00000000", false);
		assertEquals("1|2|2|3|4|5|6", column(rows, 0));
		assertEquals("0x00000000|0x00000004|0x00000008|0x0000000C|0x00000010|0x00000014|0x00000018", column(rows, 1));
		assertEquals("START|REGS|REGS|BOOTER|UART_STX|DEVEL_MODE|STOP", column(rows, 4));
		assertEquals("<html>REGS: SYS_CTRL_REG</html>", rows[1][3]);
		assertEquals("<html>REGS: SYS_CTRL_REG value<br/>BitFields<br/><b>REMAP_ADR0</b>&nbsp;<b>[2:0]</b>=5<br/></html>", rows[2][3]);
		assertEquals("BOOTER: Address of the product header in flash is 0x00001000", rows[3][3]);
		assertEquals("UART_STX: STX timeout value of  5.00 ms", rows[4][3]);
		assertEquals("", parser.getErrorMessage());

		// a word above the register range with no register is raw data; trailing erased words are dropped
		rows = parser.buildRows("A5A5A5A5" + "5F000000" + "70000000" + "FFFFFFFF" + "FFFFFFFF" + "123", false);
		assertEquals("START|Raw data|DEVEL_MODE", column(rows, 3).replaceAll(":[^|]*", ""));
		assertEquals("A5A5A5A5|5F000000|70000000", column(rows, 2));
	}

	@Test
	void fullWidthRegisterFieldWithTopBitSetShowsItsValue()
	{
		BundledPack.select("DA14699-AA");
		CsSpecParser parser = new CsSpecParser("TEST");
		// a register whose one field spans all 32 bits, as many registers of the SVD packs have
		Register reg = new Register("TIMER_RELOAD_REG", "Timer reload value", 0x50000100L, 32, 0);
		RegisterField field = new RegisterField(reg);
		field.setName("RELOAD");
		field.setBitRange("[31:0]");
		reg.setFields(new ArrayList(Arrays.asList(field)));
		parser.getRegistry().getRegistersByAddress().put(0x50000100L, reg);
		Object[][] rows = parser.buildRows("A5A5A5A5" + "50000100" + "80000001" + "00000000", false);
		assertEquals("<html>REGS: TIMER_RELOAD_REG value<br/>BitFields<br/><b>RELOAD</b>&nbsp;<b>[31:0]</b>=2147483649<br/></html>", rows[2][3]);
	}

	@Test
	void scriptFaultsAreReported()
	{
		BundledPack.select("DA14699-AA");
		CsSpecParser parser = new CsSpecParser("TEST");
		parser.buildRows("70000000", false);
		assertEquals("Configuration Script should start with Start Command: A5A5A5A5<br>", parser.getErrorMessage());
		parser.buildRows("A5A5A5A5A5A5A5A5", false);
		assertEquals("Start command appears more than once in Configuration Script<br>", parser.getErrorMessage());
		Object[][] rows = parser.buildRows("A5A5A5A5" + "90000301" + "50000012", false);
		assertEquals("Invalid TRIM_CALIB command. Size is 3 so 3 words are expected to follow.<br>", parser.getErrorMessage());
		assertEquals(1, rows.length);
	}

	@Test
	void trimCalibrationGroupsComeFromBundledCsGroups()
	{
		BundledPack.select("DA14699-AA");
		CsSpecParser parser = new CsSpecParser("TEST");
		assertEquals("Radio", parser.groupNameById(1));
		// group 1 (Radio) holds address-data pairs: the pair is decoded as a register under the trim entry
		Object[][] rows = parser.buildRows("A5A5A5A5" + "90000201" + "50000012" + "00000005" + "00000000", true);
		assertEquals("[2] TRIM_CALIB", rows[1][2]);
		assertEquals("Radio, 2 values", rows[1][3]);
		TrimCalibrationEntry trim = (TrimCalibrationEntry) rows[1][5];
		assertEquals("Radio", trim.getLabel());
		assertEquals(2, trim.getSize());
		RegisterEntry pair = (RegisterEntry) rows[2][5];
		assertEquals("SYS_CTRL_REG", pair.getLabel());
		assertSame(trim, pair.getRegister());
		assertEquals("[3] STOP", rows[4][2]);

		// an unknown group shows its words as plain values
		rows = parser.buildRows("A5A5A5A5" + "90000107" + "12345678", false);
		assertEquals("TRIM_CALIB: Invalid group, 1 value", rows[1][3]);
		assertEquals("Value 1", rows[2][3]);
	}

	@Test
	void commandsAndVersionComeFromBundledSpecOnDa1470x()
	{
		BundledPack.select("DA14701");
		CsSpecParser parser = new CsSpecParser("TEST");
		ScriptInterpreter commands = parser.getInterpreter();
		assertInstanceOf(WrappedCommandList.class, commands);
		assertEquals("1.0", parser.getSpecVersion());
		assertArrayEquals(new String[] { "Start", "Development Mode disable", "Stop" }, commands.getCommandTitles());
		assertEquals(ConfigKey.STOP, commands.getConfigKey("Stop"));
		// this spec has no register command, so an unknown word is raw data
		assertNull(commands.lookupEntry("12345678"));
		Object[][] rows = parser.buildRows("A5A5A5A5" + "12345678" + "70000000" + "00000000" + "A5A5A5A5", false);
		assertEquals("START|Raw data|DEVEL_MODE|STOP", column(rows, 3).replaceAll(":[^|]*", ""));
		assertEquals("START: A valid configuration script follows", rows[0][3]);
	}

	@Test
	void scriptBuiltFromCommandsIsReadBackFromItsBytes()
	{
		BundledPack.select("DA14699-AA");
		CsSpecParser parser = new CsSpecParser("TEST");
		ScriptInterpreter commands = parser.getInterpreter();
		// as the script editor adds them: fixed commands are their value, the others carry their settings
		// (a Radio trim pair whose value starts like the product header command, STX 5 ms, product header at 0x2000)
		String script = commands.getStartEntry().getValue() + "90000201" + "50000012" + "60000005" + "80000032"
				+ commands.getDevelModeCommand().getValue() + commands.getAddressEntry().getValue() + "0002000" + commands.getStopEntry().getValue();
		byte[] burned = FlashUtils.hexStringToBytes(script);
		assertEquals(32, burned.length);
		assertEquals(0x2000, OtpTableIo.findStartAddress(burned, parser));

		Object[][] rows = parser.buildRows(FlashUtils.toHexString(burned), false);
		assertEquals(script, column(rows, 2).replace("|", ""));
		assertEquals("1|2|2|2|3|4|5|6", column(rows, 0));
		assertEquals("START|TRIM_CALIB|REGS|REGS|UART_STX|DEVEL_MODE|BOOTER|STOP", column(rows, 4));
		assertTrue(((String) rows[6][3]).endsWith("0x00002000"));
	}

	@Test
	void flashImageOfDa1459xNamesItsProductHeaderInItsScript()
	{
		BundledPack.select("DA1459x-00");
		// the script Prepare Image puts before a DA1459x image (product header at 0x1000), then erased flash
		byte[] flash = new byte[4096];
		Arrays.fill(flash, (byte) 0xFF);
		System.arraycopy(FlashUtils.hexStringToBytes("A5A5A5A500100060"), 0, flash, 0, 8);
		// read as QspiFlashPage.readConfigScript reads it
		byte[] script = FlashUtils.reverseBytesInChunks(flash, 4);
		assertEquals(0x1000, assertTimeoutPreemptively(Duration.ofSeconds(5), () -> OtpTableIo.findStartAddress(script, new CsSpecParser("QSPI"))));
	}

	@Test
	void scriptWordUnknownToTheDa1470xSpecIsSteppedOver()
	{
		BundledPack.select("DA14701");
		// the spec has no register command, so nothing consumes 12345678; the walk goes on to Stop
		byte[] script = FlashUtils.hexStringToBytes("A5A5A5A5" + "12345678" + "00000000");
		assertEquals(-1, assertTimeoutPreemptively(Duration.ofSeconds(5), () -> OtpTableIo.findStartAddress(script, new CsSpecParser("TEST"))));
	}
}
