// Test set-up: puts the program in the state its start leaves it in (product, install folder, support packs) and selects a chip from the bundled packs.
package com.m.config;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.SmartSnippetsTool;
import com.velraria.packs.DeviceSupportManager;
import com.velraria.packs.ToolboxConfigLoader;

import java.io.File;
import java.lang.reflect.Field;

public final class BundledPack
{
	private static boolean lookAndFeelSet;
	/** The main object that select() replaced, given back by restore(). */
	private static AbstractMain replaced;

	private BundledPack()
	{
	}

	/**
	 * As AbstractMain.main and ToolboxMain.handleArgs do at start (look and feel, install folder dist/, support
	 * packs), then as DeviceSelector does for a chosen device: setChip, the family's resources and the labels.
	 */
	public static void select(String chipName)
	{
		try
		{
			setStatic("appDir", new File("dist").getAbsolutePath());
			// the program's own main is a ProgrammerMain; another test's start-up may have left a different one
			if (!(AbstractMain.getInstance() instanceof ProgrammerMain))
			{
				replaced = AbstractMain.getInstance();
				setStatic("instance", AbstractMain.createMain(SmartSnippetsTool.ToolBox));
			}
			if (AbstractMain.getDeviceDb() == null)
			{
				DeviceSupportManager db = DeviceSupportManager.getInstance();
				db.reloadFromConfig();
				setStatic("deviceDb", db);
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
		AbstractMain.setProduct(SmartSnippetsTool.ToolBox);
		if (!lookAndFeelSet)
		{
			lookAndFeelSet = AbstractMain.setLookAndFeel("flatlaf", true);
		}
		AbstractMain.setChip(chipName);
		AbstractMain.setFamilyResources((ToolboxConfigLoader) AbstractMain.getDeviceDb().getActiveInfo().get(AbstractMain.getChipFamily()));
		ProgrammerMain.loadLabels();
	}

	/** Gives back the main object other tests started with, if select() replaced it. */
	public static void restore()
	{
		if (replaced != null)
		{
			try
			{
				setStatic("instance", replaced);
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException(e);
			}
		}
		replaced = null;
	}

	private static void setStatic(String name, Object value) throws ReflectiveOperationException
	{
		Field field = AbstractMain.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
