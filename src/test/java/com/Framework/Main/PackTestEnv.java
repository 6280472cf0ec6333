// Test start-up: runs the program's own start steps (platform, device registry, preferences, properties, theme, chip choice) on the bundled packs in dist/.
package com.Framework.Main;

import com.Framework.ChipFamily;
import com.Framework.HashMapProvider;
import com.Framework.SmartSnippetsTool;
import com.velraria.packs.ToolboxConfigLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

public final class PackTestEnv extends AbstractMain
{
	private static PackTestEnv started;

	/**
	 * The first call points the user folder at a fresh temp folder and runs the start steps; every
	 * call points the application folder at dist/ and selects the chip as the device selector does.
	 */
	public static synchronized void start(String chipName) throws Exception
	{
		setStatic("appDir", new File("dist").getAbsolutePath());
		if (started == null)
		{
			started = new PackTestEnv();
			instance = started;
			Method platform = AbstractMain.class.getDeclaredMethod("detectPlatform");
			platform.setAccessible(true);
			platform.invoke(null);
			setStatic("userDir", Files.createTempDirectory("toolbox-user").toString());
			setProduct(SmartSnippetsTool.ToolBox);
			setChipFamily(ChipFamily.UNKNOWN);
			started.initDeviceRegistry();
			started.loadPreferences();
			started.loadProperties();
			setLookAndFeel("flatlaf", true);
		}
		setChip(chipName);
		setFamilyResources((ToolboxConfigLoader) getDeviceDb().getActiveInfo().get(getChipFamily()));
	}

	private static void setStatic(String name, Object value) throws Exception
	{
		Field field = AbstractMain.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	@Override
	protected void setUp()
	{
	}

	@Override
	protected boolean handleArgs(String[] args)
	{
		return false;
	}

	@Override
	protected void configure()
	{
	}

	@Override
	protected void applyDockTheme(boolean enabled)
	{
	}

	@Override
	protected void writeProject(boolean enabled)
	{
	}

	@Override
	protected void exitApplication(boolean enabled)
	{
	}

	@Override
	protected void showRfMasterFirmwarePath(boolean force)
	{
	}

	@Override
	protected HashMapProvider createView()
	{
		return null;
	}
}
