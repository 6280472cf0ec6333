// Tests of the command line: argument checks, the commands each chip family takes, help per family, bundle files, -make_image,
// battery_life, checked in a bundle's validation pass and estimated in its execution pass, and the sector count of an
// SPI erase.
package com.Framework.help;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.ChipFamily;
import com.Framework.Constants;
import com.Framework.D2Setup;
import com.Framework.ProgrammingInterface;
import com.Framework.ScriptedPort;
import com.Framework.SmartSnippetsTool;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.AbstractMainTest;
import com.m.PinConfig;
import com.velraria.packs.ToolboxConfigLoader;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JOptionPane;

class CommandLineTest
{
	private static final String PORT = "ttyTEST0";
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream console;

	@BeforeEach
	void start() throws Exception
	{
		AbstractMainTest.installCommandLine();
		console = System.out;
		System.setOut(new PrintStream(out, true));
	}

	@AfterEach
	void end() throws Exception
	{
		System.setOut(console);
		AbstractMainTest.leaveCommandLine();
	}

	/**
	 * The validation pass of one command line, joined as ToolboxMain.handleArgs joins it: -chip
	 * picks the family, whose handler then parses and checks every argument. Each starts without a
	 * message filter, as each run of the program does.
	 */
	private boolean check(String... args)
	{
		out.reset();
		AbstractMain.setSelectedPath(null);
		ArrayList chip = AlertHandler.forChip(null).resolveChip(args);
		if (chip == null)
		{
			return false;
		}
		AbstractMain.setChipFamily((ChipFamily) chip.get(0));
		AbstractMain.setFamilyResources((ToolboxConfigLoader) AbstractMain.getDeviceDb().getActiveInfo().get(chip.get(0)));
		return AlertHandler.forChip(AbstractMain.getChipFamily()).execute(args, false);
	}

	private void assertRejected(String message, String... args)
	{
		assertFalse(check(args), String.join(" ", args));
		assertTrue(out.toString().contains(message), out.toString());
	}

	@Test
	void chipOptionResolvesFamilyAndDefaultChipSwitchesToPowerProfiler()
	{
		AlertHandler handler = AlertHandler.forChip(null);
		assertEquals(Arrays.asList(ChipFamily.DA1469x, "DA14699-AA"), handler.resolveChip(new String[] {"-chip", "da14699-aa", "-type", "qspi"}));
		assertEquals(Arrays.asList(ChipFamily.DA1458x, "DA14580"), handler.resolveChip(new String[] {"-chip", "x", "-CHIP", "DA14580"}));
		assertNull(handler.resolveChip(new String[] {"-type", "qspi", "-chip"}));
		assertTrue(out.toString().contains("No chip has been selected with -chip option. Available options are: DA14531, DA14535-00"));
		assertNull(handler.resolveChip(new String[] {"-chip", "DA99999"}));
		assertTrue(out.toString().contains("Invalid chip has been specified with -chip option."));
		assertEquals(Arrays.asList(ChipFamily.DA1470x, "DA16200"), handler.resolveChip(new String[] {"-chip", "da16200"}));
		assertEquals(SmartSnippetsTool.WiFi_IoT_Power_Profiler, AbstractMain.getProduct());
	}

	@Test
	void eachFamilyTakesItsOwnTypesAndCommands()
	{
		// DA1458x, DA14585_586 and DA1453x: booter, otp with NVDS, spi, eeprom
		assertTrue(check("-type", "spi", "-chip", "DA14580", "-com_port", PORT, "-cmd", "read", "-file", "out.bin"), out.toString());
		assertTrue(check("-type", "otp", "-chip", "DA14580", "-com_port", PORT, "-cmd", "read_nvds", "-file", "nvds.bin"), out.toString());
		assertTrue(check("-type", "eeprom", "-chip", "DA14585", "-com_port", PORT, "-cmd", "erase"), out.toString());
		assertTrue(check("-type", "booter", "-chip", "DA14531", "-com_port", PORT, "-file", "fw.bin"), out.toString());
		assertRejected("Invalid type has been specified: qspi", "-type", "qspi", "-chip", "DA14580", "-com_port", PORT, "-cmd", "read", "-file", "a.bin");
		// DA1459x, DA1468x, DA1469x and DA1470x: qspi with run, NV and partitions, otp without NVDS
		assertTrue(check("-type", "qspi", "-chip", "DA14699-AA", "-com_port", PORT, "-cmd", "read", "-file", "out.bin"), out.toString());
		assertTrue(check("-type", "qspi", "-chip", "DA14681-01", "-com_port", PORT, "-cmd", "run"), out.toString());
		assertTrue(check("-type", "qspi", "-chip", "DA14701", "-com_port", PORT, "-cmd", "read_partition", "-index", "1", "-file", "p.bin"), out.toString());
		assertTrue(check("-type", "otp", "-chip", "DA1459x-00", "-com_port", PORT, "-cmd", "read_header", "-file", "h.txt"), out.toString());
		assertRejected("Invalid type has been specified: spi", "-type", "spi", "-chip", "DA14699-AA", "-com_port", PORT, "-cmd", "read", "-file", "a.bin");
		assertRejected("Invalid cmd has been specified: write_nvds", "-type", "otp", "-chip", "DA14699-AA", "-com_port", PORT, "-cmd", "write_nvds", "-file", "a.bin");
	}

	@Test
	void argumentsAreValidatedWithTheirMessages()
	{
		String[] qspi = {"-type", "qspi", "-chip", "DA14699-AA", "-com_port", PORT};
		assertTrue(check(join(qspi, "-cmd", "read", "-file", "a.bin", "-y", "-nomessages", "0110")), out.toString());
		assertRejected("No cmd has been specified with \"-cmd\" option", qspi);
		assertRejected("No type has been specified with \"-type\" option", "-chip", "DA14699-AA", "-com_port", PORT, "-cmd", "read", "-file", "a.bin");
		assertRejected("Mandatory arguments missing for command read with type qspi", join(qspi, "-cmd", "read"));
		assertRejected("Possible duplicate of mandatory argument for command read with type qspi", join(qspi, "-cmd", "read", "-file", "a", "-jtag", "1"));
		assertRejected("Invalid jtag has been specified: abc", "-type", "qspi", "-chip", "DA14699-AA", "-jtag", "abc", "-cmd", "run");
		assertRejected("Invalid firmware has been specified: fw.txt", join(qspi, "-cmd", "run", "-firmware", "fw.txt"));
		assertRejected("Invalid nomessages has been specified: 012", join(qspi, "-cmd", "run", "-nomessages", "012"));
		assertRejected("Invalid argument: -foo.", join(qspi, "-cmd", "run", "-foo"));
		assertRejected("Data length must be an even number", join(qspi, "-cmd", "write_field", "-data", "123"));
		assertRejected("Non hex characters detected", join(qspi, "-cmd", "write_field", "-data", "12zz"));
		assertRejected("-sectors cannot be used with -end", join(qspi, "-cmd", "erase", "-sectors", "2", "-end", "0x100"));
		assertRejected("-duration must be > 0", "-type", "power", "-chip", "DA14699-AA", "-com_port", PORT, "-cmd", "capture_data",
				"-duration", "0", "-data_file", "d.csv", "-stat_file", "s.csv");
		assertRejected("Cannot select the same SPI FLASH gpio pin twice", "-type", "spi", "-chip", "DA14580", "-com_port", PORT, "-cmd", "erase",
				"-clk", "P0_0", "-cs", "P0_0");
	}

	/** A sign before one hex digit ("+1") is no hex byte, though Integer.parseInt takes it. */
	@Test
	void dataWithASignedPairIsNotHex()
	{
		assertRejected("Non hex characters detected", "-type", "qspi", "-chip", "DA14699-AA", "-com_port", PORT, "-cmd", "write_field", "-data", "12+1");
	}

	/** -offset 0x3000 -sectors 1 over UART: the erase frame asks the programmer firmware for one sector at 0x3000. */
	@Test
	void spiEraseOfOneSectorErasesOneSector() throws Exception
	{
		String[] args = {"-type", "spi", "-chip", "DA14580", "-com_port", "SIM0", "-cmd", "erase", "-offset", "0x3000", "-sectors", "1"};
		assertTrue(check(args), out.toString());
		PinConfig.getInstance().load();
		ScriptedPort port = new ScriptedPort("SIM0", w -> D2Setup.frame(0, Constants.RESP_OK));
		try
		{
			D2Setup.uart(port);
			FlashProgrammerCommand command = (FlashProgrammerCommand) AlertHandler.forChip(ChipFamily.DA1458x);
			assertTrue(command.execute(args, false), out.toString());
			// The execution pass as execute runs it, with the board on the port the validation selected.
			D2Setup.uart(port);
			assertTrue(command.prepareSession());
			assertTrue(command.applyTarget(false, ToolType.SPI, ProgrammingInterface.UART), out.toString());
		}
		finally
		{
			D2Setup.restore();
		}
		byte[] last = port.lastFrame();
		// command, start address, sector count
		assertEquals(Constants.CMD_SET_PARAMS, last[0]);
		assertEquals(0x3000, ByteBuffer.wrap(last, 1, 4).getInt());
		assertEquals(1, ByteBuffer.wrap(last, 5, 2).getShort());
	}

	@Test
	void ralsanexAndSpotaRunOverUartWithInitiatorAndReceiver()
	{
		String[] link = {"-chip", "DA14580", "-initiator", PORT, "-receiver", "80:EA:CA:00:00:01", "-file", "img.bin"};
		assertTrue(check(join(new String[] {"-type", "spota"}, link)), out.toString());
		assertTrue(check(join(new String[] {"-type", "ralsanex", "-memtype", "i2c"}, link)), out.toString());
		assertRejected("Memory type SYSTEM_RAM is not valid for RALSANEX", join(new String[] {"-type", "ralsanex", "-memtype", "sysram"}, link));
		assertRejected("Invalid receiver has been specified: 80:EA:CA", "-type", "spota", "-chip", "DA14580", "-initiator", PORT,
				"-receiver", "80:EA:CA", "-file", "img.bin");
		assertRejected("Invalid type has been specified: spota", join(new String[] {"-type", "spota"}, "-chip", "DA14699-AA", "-file", "img.bin"));
	}

	@Test
	void sdkOptionLoadsItsSupportPackBeforeTheChipIsSet(@TempDir Path sdk) throws Exception
	{
		AbstractMainTest.writeCustomPack(sdk, "DA1469x", new String[] {"header_txt", null, "h.txt"}, new String[] {"header_txt", "DA14699-AA", "h699.txt"});
		assertTrue(check("-sdk", sdk.toString(), "-type", "qspi", "-chip", "DA14699-AA", "-com_port", PORT, "-cmd", "read", "-file", "a.bin"), out.toString());
		assertEquals(sdk.toString(), AbstractMain.getOverrideDir());
		assertEquals(sdk.resolve("config/../h699.txt").toString(), AbstractMain.getHeaderPath());
		assertRejected("No sdk has been specified with \"-sdk\" option", "-type", "qspi", "-chip", "DA14699-AA", "-sdk", "-com_port", PORT);
	}

	@Test
	void noMessagesFilterSilencesTheLevelsMarkedZero()
	{
		String[] capture = {"-type", "power", "-chip", "DA14699-AA", "-com_port", PORT, "-cmd", "capture_data", "-duration", "0",
				"-data_file", "d.csv", "-stat_file", "s.csv", "-nomessages"};
		assertRejected("-duration must be > 0", join(capture, "11111"));
		assertFalse(check(join(capture, "11011")));
		assertEquals("", out.toString());
	}

	private static String[] join(String[] first, String... more)
	{
		ArrayList all = new ArrayList(Arrays.asList(first));
		all.addAll(Arrays.asList(more));
		return (String[]) all.toArray(new String[0]);
	}

	@Test
	void helpTextIsChosenByFamilyAndProduct()
	{
		assertFalse(check("-help", "-chip", "DA14580"));
		String older = out.toString();
		assertFalse(check("-help", "-chip", "DA14681-01"));
		String da1468x = out.toString();
		assertFalse(check("-help", "-chip", "DA14699-AA"));
		String newer = out.toString();
		assertFalse(check("-help", "-chip", "DA16200"));
		String profiler = out.toString();
		assertTrue(older.contains("write_nvds") && older.contains("battery_life") && older.contains("spota") && !older.contains("qspi"), older);
		assertTrue(da1468x.contains("qspi") && !da1468x.contains("-make_image") && !da1468x.contains("write_nvds"), da1468x);
		assertTrue(newer.contains("qspi") && newer.contains("-make_image"), newer);
		assertTrue(profiler.contains("-pmm2") && !profiler.contains("qspi") && !profiler.contains("booter"), profiler);
		assertRejected("Invalid argument specified after \"-help\" option", "-help", "-chip", "DA14580", "-y");
	}

	@Test
	void bundleFileIsCheckedThenValidatedWholeBeforeAnythingRuns(@TempDir Path dir) throws Exception
	{
		AlertHandler handler = AlertHandler.forChip(null);
		assertEquals(-1, handler.checkBundleArgs(new String[] {"-bundle"}));
		assertTrue(out.toString().contains("Invalid number of arguments."));
		assertEquals(-2, handler.checkBundleArgs(new String[] {"-bundle", "cmds.TXT"}));
		assertTrue(out.toString().contains("Invalid file extension, only txt files are allowed."));
		assertEquals(-3, handler.checkBundleArgs(new String[] {"-bundle", dir.resolve("none.txt").toString()}));
		assertEquals(0, handler.checkBundleArgs(new String[] {"-chip", "DA14580"}));
		Path bundle = dir.resolve("cmds.txt");
		String first = "-type qspi -chip DA14699-AA -com_port " + PORT + " -cmd read -file \"my out.bin\"\n";
		Files.writeString(bundle, first + "-type spi -chip DA14580 -com_port " + PORT + " -cmd erase\n");
		assertEquals(1, handler.checkBundleArgs(new String[] {"-bundle", bundle.toString()}));
		ArrayList commands = handler.readCommandFile(bundle.toString());
		assertEquals(2, commands.size(), out.toString());
		Map.Entry line1 = (Map.Entry) ((Map.Entry) commands.get(0)).getKey();
		assertEquals(ChipFamily.DA1469x, line1.getKey());
		assertEquals("my out.bin", ((String[]) line1.getValue())[9]);
		Files.writeString(bundle, first + "-type qspi -chip DA14699-AA -com_port " + PORT + " -cmd run -bundle x.txt\n");
		out.reset();
		assertNull(handler.readCommandFile(bundle.toString()));
		assertTrue(out.toString().contains("Argument -bundle is not allowed inside a bundle file."), out.toString());
		assertTrue(out.toString().contains("Invalid command at line 2."));
	}

	@Test
	void makeImageArgumentsAreChecked(@TempDir Path dir) throws Exception
	{
		String fw = dir.resolve("fw.bin").toString();
		Files.write(dir.resolve("fw.bin"), new byte[] {1, 2, 3});
		assertTrue(check("-chip", "DA14699-AA", "-make_image", "-in_file", fw, "-out_file", dir.resolve("img.bin").toString()), out.toString());
		assertTrue(check("-chip", "DA14699-AA", "-make_image", "-in_file", fw, "-nonce", "0011223344556677", "-generate_sym_key"), out.toString());
		assertTrue(check("-chip", "DA14701", "-make_image", "-in_file", fw, "-fw_version", "3"), out.toString());
		assertRejected("Mandatory arguments missing for type make_image", "-chip", "DA14701", "-make_image", "-in_file", fw);
		assertRejected("Only hex (.hex) and binary (.bin) files are supported as input files.", "-chip", "DA14699-AA", "-make_image", "-in_file", "fw.txt");
		assertRejected("Only binary files (.bin) are supported as output image files.", "-chip", "DA14699-AA", "-make_image", "-in_file", fw, "-out_file", "i.hex");
		assertRejected("could not be found", "-chip", "DA14699-AA", "-make_image", "-in_file", dir.resolve("none.bin").toString());
	}

	/** One pass over a bundle line, as runBundle and readCommandFile make it (a bundle never exits after a line). */
	private boolean bundleLine(boolean execute, String... args)
	{
		out.reset();
		AbstractMain.setChipFamily(ChipFamily.DA1458x);
		AbstractMain.setFamilyResources((ToolboxConfigLoader) AbstractMain.getDeviceDb().getActiveInfo().get(ChipFamily.DA1458x));
		AlertHandler handler = AlertHandler.forChip(ChipFamily.DA1458x);
		handler.setExecutingBundle(true);
		return handler.execute(args, execute);
	}

	private double lifeTime()
	{
		Matcher m = Pattern.compile("lifeTime = ([0-9.]+)").matcher(out.toString());
		assertTrue(m.find(), out.toString());
		return Double.parseDouble(m.group(1));
	}

	@Test
	void estimateRunsInTheExecutionPassFromTheFamilyDefaults(@TempDir Path dir) throws Exception
	{
		Path input = dir.resolve("in.txt");
		Files.writeString(input, "input.BatCapacity=225\n");
		String[] line = {"-type", "battery_life", "-chip", "DA14580", "-input", input.toString()};
		assertTrue(bundleLine(false, line), out.toString());
		assertFalse(out.toString().contains("lifeTime"), out.toString());
		assertTrue(bundleLine(true, line), out.toString());
		double days = lifeTime();
		assertTrue(days > 0, out.toString());
		Files.writeString(input, "input.BatCapacity=450\n");
		assertTrue(bundleLine(true, line), out.toString());
		assertTrue(lifeTime() > days, out.toString());
		assertFalse(bundleLine(false, "-type", "battery_life", "-chip", "DA14580", "-input"));
		assertTrue(out.toString().contains("No input has been specified with \"-input\" option"), out.toString());
	}

	/** A yes/no/cancel question is asked on the console as a yes/no one: y answers yes, n answers no. */
	@Test
	void yesNoCancelQuestionIsAskedOnTheConsole()
	{
		out.reset();
		AbstractMain.setSelectedPath(null);
		AlertHandler.validationsDisabled = false;
		Scanner console = AlertHandler.scanner;
		String[] options = {"Yes", "No", "Cancel"};
		try
		{
			AlertHandler.scanner = new Scanner("y\n");
			assertTrue(AlertHandler.showDialog("showOptionDialog", "Overwrite the file?", "", JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options, "Yes"), out.toString());
			assertTrue(out.toString().contains("Overwrite the file? ([Y / N]?)"), out.toString());
			AlertHandler.scanner = new Scanner("n\n");
			assertFalse(AlertHandler.showDialog("showOptionDialog", "Overwrite the file?", "", JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options, "Yes"), out.toString());
		}
		finally
		{
			AlertHandler.scanner = console;
		}
	}

	@Test
	void helpTextsWithTwoTabsAreShown()
	{
		assertFalse(bundleLine(false, "-help", "-chip", "DA14580"));
		assertTrue(out.toString().contains("Data in hex with no spaces") && out.toString().contains("The starting offset of NVDS"), out.toString());
	}
}
