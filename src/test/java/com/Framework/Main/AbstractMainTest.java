// Tests of the launch rules in AbstractMain: product and argument selection, and resource lookup in the support packs.
package com.Framework.Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.BundledFile;
import com.Framework.ChipFamily;
import com.Framework.PortConnectionManager;
import com.Framework.SmartSnippetsTool;
import com.velraria.packs.DeviceSupportManager;
import com.velverex.PropertiesStore;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class AbstractMainTest
{
	private static String userDir;
	private static AbstractMain previousInstance;
	private static String previousUserDir;
	private static PropertiesStore previousProperties;

	/**
	 * Lays AbstractMain out as the installed program finds itself: the program folder is dist/ (the
	 * bundled support packs under common_resources), the platform is detected and the device
	 * registry is loaded, as ToolboxMain.handleArgs does before any command line runs.
	 */
	public static void installBundledPacks() throws Exception
	{
		setStatic("appDir", new File("dist").getAbsolutePath());
		call("detectPlatform");
		AbstractMain.setOverrideDir(null);
		AbstractMain.setProduct(SmartSnippetsTool.ToolBox);
		AbstractMain.setChipFamily(ChipFamily.UNKNOWN);
		setStatic("deviceDb", DeviceSupportManager.getInstance());
		// rereads the bundled packs, dropping any family an earlier test installed online
		AbstractMain.getDeviceDb().loadOnlinePacks(false);
		AbstractMain.getDeviceDb().reloadFromConfig();
	}

	/**
	 * The command-line start of ToolboxMain.handleArgs on top of the bundled packs: a user data
	 * folder with its properties, the program instance, the port framework and headless mode.
	 */
	public static void installCommandLine() throws Exception
	{
		installBundledPacks();
		previousInstance = AbstractMain.instance;
		previousUserDir = AbstractMain.getUserDir();
		previousProperties = AbstractMain.getProperties();
		if (userDir == null)
		{
			userDir = Files.createTempDirectory("toolbox-user").toString();
		}
		setStatic("userDir", userDir);
		AbstractMain.instance = AbstractMain.createMain(SmartSnippetsTool.ToolBox);
		AbstractMain.instance.loadProperties();
		ProgrammerMain.framework = new PortConnectionManager();
		ProgrammerMain.setChipDetectEnabled(false);
	}

	/**
	 * Back to the state other tests start from: the bundled packs, window mode, no framework, the
	 * earlier program instance, user folder and properties, no message filter.
	 */
	public static void leaveCommandLine() throws Exception
	{
		AbstractMain.setOverrideDir(null);
		AbstractMain.getDeviceDb().reloadFromConfig();
		AbstractMain.instance = previousInstance;
		setStatic("userDir", previousUserDir);
		setStatic("properties", previousProperties);
		ProgrammerMain.framework = null;
		ProgrammerMain.setChipDetectEnabled(true);
		AbstractMain.setSelectedPath(null);
		AbstractMain.setProduct(SmartSnippetsTool.ToolBox);
	}

	@AfterEach
	void resetLaunchFlags() throws Exception
	{
		AbstractMain.chipDetectEnabled = true;
		AbstractMain.parallelProgrammer = false;
		setStatic("rfMasterLaunch", false);
		AbstractMain.setProduct(SmartSnippetsTool.ToolBox);
		AbstractMain.setOverrideDir(null);
	}

	static void setStatic(String name, Object value) throws Exception
	{
		Field field = AbstractMain.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	static Object call(String name, Object... args) throws Exception
	{
		Method method = null;
		for (Method m : AbstractMain.class.getDeclaredMethods())
		{
			if (m.getName().equals(name))
			{
				method = m;
			}
		}
		method.setAccessible(true);
		return method.invoke(null, args);
	}

	/**
	 * Runs main's two launch steps on the arguments (product first, then the argument flags) from
	 * fresh flags, and returns the product the program would start.
	 */
	private static SmartSnippetsTool launch(String... args) throws Exception
	{
		AbstractMain.chipDetectEnabled = true;
		AbstractMain.parallelProgrammer = false;
		setStatic("rfMasterLaunch", false);
		AbstractMain.setProduct((SmartSnippetsTool) call("selectProduct", (Object) args));
		call("handleLaunchArgs", (Object) args);
		return AbstractMain.getProduct();
	}

	@Test
	void productIsChosenByFirstArgumentWithParallelProgrammerWhateverFollows() throws Exception
	{
		assertEquals(SmartSnippetsTool.ToolBox, launch());
		assertEquals(SmartSnippetsTool.FlashProgrammer, launch("-flashProgrammer"));
		assertEquals(SmartSnippetsTool.GraphicsFPs, launch("-graphicsFPs"));
		assertEquals(SmartSnippetsTool.WiFi_IoT_Power_Profiler, launch("-wifiPowerProfiler"));
		assertEquals(SmartSnippetsTool.OTPParser, launch("-otpParser"));
		assertTrue(AbstractMain.isChipDetectEnabled(), "a sole product argument keeps the window");
		assertEquals(SmartSnippetsTool.ParallelProgrammer, launch("-parallelProgrammer", "extra"));
		assertTrue(AbstractMain.isParallelProgrammer());
		// other product arguments count only alone; followed by anything they start the command line
		assertEquals(SmartSnippetsTool.ToolBox, launch("-flashProgrammer", "extra"));
		assertFalse(AbstractMain.isChipDetectEnabled());
		assertEquals(SmartSnippetsTool.ToolBox, launch("extra", "-parallelProgrammer"));
	}

	@Test
	void launchFlagsSelectRfMasterDetectionAndCommandLine() throws Exception
	{
		assertEquals(SmartSnippetsTool.ToolBox, launch("-RFMaster"));
		assertTrue(AbstractMain.isRfMasterLaunch());
		assertTrue(AbstractMain.isChipDetectEnabled());
		launch("-detectChip");
		assertFalse(AbstractMain.isRfMasterLaunch());
		assertFalse(AbstractMain.isChipDetectEnabled());
		// a command line for the default chip switches to the power profiler product
		assertEquals(SmartSnippetsTool.WiFi_IoT_Power_Profiler, launch("-type", "power", "-chip", "da16200"));
		assertFalse(AbstractMain.isChipDetectEnabled());
		assertEquals(SmartSnippetsTool.ToolBox, launch("-chip", "DA14699-AA", "-type", "qspi"));
	}

	@Test
	void studioSdkArgumentSetsOverrideAndRunsHeadlessOnlyWithMoreArguments(@TempDir Path sdk) throws Exception
	{
		try
		{
			launch("-studio_sdk", "\"" + sdk + "\"");
			assertEquals(sdk.toString(), AbstractMain.getOverrideDir());
			assertTrue(AbstractMain.isOverrideSet());
			assertTrue(AbstractMain.isChipDetectEnabled());
			launch("-studio_sdk", sdk.toString(), "-detectChip");
			assertFalse(AbstractMain.isChipDetectEnabled());
		}
		finally
		{
			AbstractMain.setOverrideDir(null);
		}
	}

	/**
	 * Writes a custom support pack as -sdk/-studio_sdk take it: the bundled pack of the family with
	 * its resources replaced by the given ones, each {key, device or null, file}; the files are made.
	 */
	public static void writeCustomPack(Path sdk, String family, String[]... resources) throws Exception
	{
		Files.createDirectories(sdk.resolve("config"));
		String list = "";
		for (String[] r : resources)
		{
			Files.writeString(sdk.resolve(r[2]), r[2]);
			list += "<resource family=\"" + family + "\" key=\"" + r[0] + "\"" + (r[1] != null ? " device=\"" + r[1] + "\"" : "")
					+ " path=\"../" + r[2] + "\"/>";
		}
		String bundled = Files.readString(Path.of("dist/common_resources/SupportPackages/" + family + "/config_v2.0.xml"));
		Files.writeString(sdk.resolve("config/config_v2.0.xml"), bundled.replaceAll("(?s)<resources>.*</resources>", "<resources>" + list + "</resources>"));
	}

	private static void installCustomPack(Path sdk, String family, String[]... resources) throws Exception
	{
		writeCustomPack(sdk, family, resources);
		AbstractMain.setOverrideDir(sdk.toString());
		AbstractMain.getDeviceDb().reloadFromConfig();
	}

	@Test
	void resourcePathTakesDeviceEntryElseFamilyDefault(@TempDir Path sdk) throws Exception
	{
		installBundledPacks();
		String key = BundledFile.header_txt.getFileName();
		assertEquals(new File("dist/common_resources/SupportPackages/DA1469x/header.txt").getAbsolutePath(),
				AbstractMain.getResourcePath(key, ChipFamily.DA1469x, "DA14699-AA"));
		assertNull(AbstractMain.getResourcePath("no_such_key", ChipFamily.DA1469x, null));
		assertNull(AbstractMain.getResourcePath(key, ChipFamily.UNKNOWN, null));
		try
		{
			installCustomPack(sdk, "DA1469x", new String[] {key, null, "h.txt"}, new String[] {key, "DA14699-AA", "h699.txt"});
			assertEquals(sdk.resolve("config/../h699.txt").toString(), AbstractMain.getResourcePath(key, ChipFamily.DA1469x, "DA14699-AA"));
			assertEquals(sdk.resolve("config/../h.txt").toString(), AbstractMain.getResourcePath(key, ChipFamily.DA1469x, "DA1469x-00"));
			assertEquals(sdk.resolve("config/../h.txt").toString(), AbstractMain.getResourcePath(key, ChipFamily.DA1469x, null));
			// keys the custom pack lacks come from the bundled pack
			assertEquals(new File("dist/common_resources/SupportPackages/DA1469x/ram.xml").getAbsolutePath(),
					AbstractMain.getResourcePath(BundledFile.ram_xml.getFileName(), ChipFamily.DA1469x, "DA14699-AA"));
			assertEquals(ChipFamily.DA1469x, AbstractMain.getFamilyByName("DA14699-AA"));
			assertEquals(ChipFamily.UNKNOWN, AbstractMain.getFamilyByName("DA99999"));
		}
		finally
		{
			installBundledPacks();
		}
	}

	@Test
	void programmerFileFollowsFamilyAndInterface(@TempDir Path sdk) throws Exception
	{
		installBundledPacks();
		try
		{
			installCustomPack(sdk.resolve("a"), "DA1458x", new String[] {"uart_programmer", null, "u.bin"},
					new String[] {"flash_programmer", null, "f.bin"}, new String[] {"jtag_programmer", null, "j.bin"},
					new String[] {"jtag_programmer", "DA14583-00", "j583.bin"});
			assertTrue(AbstractMain.getProgrammerPathFor(true, false, false, ChipFamily.DA1458x, null).endsWith("u.bin"));
			assertTrue(AbstractMain.getProgrammerPathFor(true, false, true, ChipFamily.DA1458x, null).endsWith("f.bin"));
			assertTrue(AbstractMain.getProgrammerPathFor(false, false, true, ChipFamily.DA1458x, "DA14580").endsWith("j.bin"));
			assertTrue(AbstractMain.getProgrammerPathFor(false, false, false, ChipFamily.DA1458x, "DA14583-00").endsWith("j583.bin"));
			installCustomPack(sdk.resolve("b"), "DA1469x", new String[] {"uartboot", null, "ub.bin"}, new String[] {"uartboot_minimal", null, "ubm.bin"});
			assertTrue(AbstractMain.getProgrammerPathFor(true, true, false, ChipFamily.DA1469x, null).endsWith("ubm.bin"));
			assertTrue(AbstractMain.getProgrammerPathFor(false, false, true, ChipFamily.DA1469x, null).endsWith("ub.bin"));
		}
		finally
		{
			installBundledPacks();
		}
	}
}
