// The command line: the battery_life type checked in the validation pass, estimated in the execution pass from the
// support pack's estimator defaults with the input file over them; the full help shows every option's text.
package com.Framework.help;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.AbstractMainTest;
import com.velraria.packs.ToolboxConfigLoader;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BatteryLifeCommandTest
{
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

	@Test
	void helpTextsWithTwoTabsAreShown()
	{
		assertFalse(bundleLine(false, "-help", "-chip", "DA14580"));
		assertTrue(out.toString().contains("Data in hex with no spaces") && out.toString().contains("The starting offset of NVDS"), out.toString());
	}
}
