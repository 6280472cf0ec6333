// View layout presets: stored as Custom_<family>_<name>, listed per family without the prefix, kept in the layout file, loaded by name.
package com.gui.layout;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import bibliothek.gui.DockFrontend;

import com.Framework.ChipFamily;
import com.Framework.DockLayoutManager;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;

import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.pushingpixels.flamingo.api.common.JCommandMenuButton;

class LayoutPresetTest
{
	@TempDir
	Path userDir;

	private final ChipFamily family = AbstractMain.getChipFamily();

	@AfterEach
	void restoreFamily()
	{
		AbstractMain.setChipFamily(family);
	}

	@Test
	void presetsAreListedPerFamilyAndSurviveTheLayoutFile()
	{
		String file = userDir.resolve("layout.xml").toString();
		DockFrontend frontend = new DockFrontend();
		DockLayoutManager manager = new DockLayoutManager(frontend, file);
		AbstractMain.setChipFamily(ChipFamily.DA1469x);
		assertNull(manager.getLayoutNames());
		// The keys the Save View Layout dialog stores.
		frontend.save("Custom_DA1469x_Debug");
		frontend.save("Custom_DA1469x_Power view");
		frontend.save("Custom_DA1470x_Debug");
		frontend.save("Home_tmpDA1469x");
		assertArrayEquals(new String[] { "Debug", "Power view" }, sorted(manager.getLayoutNames()));
		manager.saveLayout();

		DockFrontend next = new DockFrontend();
		DockLayoutManager reread = new DockLayoutManager(next, file);
		reread.loadLayout();
		assertArrayEquals(new String[] { "Debug", "Power view" }, sorted(reread.getLayoutNames()));
		AbstractMain.setChipFamily(ChipFamily.DA1470x);
		assertArrayEquals(new String[] { "Debug" }, reread.getLayoutNames());
		next.delete("Custom_DA1470x_Debug");
		assertNull(reread.getLayoutNames());
	}

	@Test
	void menuEntryLoadsThePresetOfTheCurrentFamily() throws Exception
	{
		DockFrontend frontend = new DockFrontend();
		frontend.save("Custom_DA1469x_Debug");
		frontend.save("Custom_DA1470x_Debug");
		// The main window's frontend is made at program start only.
		Field f = ToolboxMain.class.getDeclaredField("dockFrontend");
		f.setAccessible(true);
		f.set(null, frontend);
		AbstractMain.setChipFamily(ChipFamily.DA1470x);
		JCommandMenuButton entry = new JCommandMenuButton("Debug", null);
		new LoadLayoutActionListener(null, entry).actionPerformed(new ActionEvent(entry, 0, "Debug"));
		assertEquals("Custom_DA1470x_Debug", frontend.getCurrentSetting());
		f.set(null, null);
	}

	private static String[] sorted(String[] names)
	{
		java.util.Arrays.sort(names);
		return names;
	}
}
