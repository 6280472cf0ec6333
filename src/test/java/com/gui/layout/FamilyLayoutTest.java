// Start of the main window's parts: for each chip family its layout builds the tool panels only that family has, from the bundled support packs.
package com.gui.layout;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.PackTestEnv;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.m.project.ProjectXml;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

class FamilyLayoutTest
{
	@Test
	void eachFamilyLayoutCreatesItsOwnPanels() throws Exception
	{
		// A device of each family, the layout BaseDeviceLayout.createForDevice builds for it, the tools that layout
		// adds to the shared ones and a tool it leaves out.
		Object[][] families = {
			{ "DA14531", Da1453xLayout.class, new ToolType[] { ToolType.CC, ToolType.SPI, ToolType.EEPROM, ToolType.MP, ToolType.BLE }, ToolType.DRM },
			{ "DA14580", Da1458xLayout.class, new ToolType[] { ToolType.CC, ToolType.SPI, ToolType.EEPROM, ToolType.MP, ToolType.BLE, ToolType.SLA, ToolType.DRM }, ToolType.QSPI },
			{ "DA14585", Da14585Layout.class, new ToolType[] { ToolType.CC, ToolType.SPI, ToolType.EEPROM, ToolType.MP, ToolType.BLE }, ToolType.SLA },
			{ "DA1459x-00", Da1459xLayout.class, new ToolType[] { ToolType.QSPI, ToolType.QSPIN, ToolType.QSPILC, ToolType.PART, ToolType.RALSANEX, ToolType.REGA, ToolType.IOM }, ToolType.GFX },
			{ "DA14681-01", Da1468xLayout.class, new ToolType[] { ToolType.QSPI, ToolType.QSPIN, ToolType.PART }, ToolType.RALSANEX },
			{ "DA1469x-00", Da1469xLayout.class, new ToolType[] { ToolType.QSPI, ToolType.QSPIN, ToolType.QSPILC, ToolType.PART, ToolType.RALSANEX, ToolType.REGA, ToolType.IOM }, ToolType.GFX },
			{ "DA14701", Da1470xLayout.class, new ToolType[] { ToolType.QSPI, ToolType.QSPIN, ToolType.QSPILC, ToolType.PART, ToolType.RALSANEX, ToolType.REGA, ToolType.IOM, ToolType.GFX }, ToolType.CC } };
		for (Object[] family : families)
		{
			PackTestEnv.start((String) family[0]);
			AbstractMain.setConfigCache(new ProjectXml());
			ProgrammerMain.loadLabels();
			BaseDeviceLayout layout = familyPanels((Class<?>) family[1]);
			for (ToolType tool : (ToolType[]) family[2])
			{
				assertNotNull(layout.getPanel(tool), family[0] + " " + tool);
			}
			assertNull(layout.getPanel((ToolType) family[3]), family[0] + " " + family[3]);
		}
	}

	@Test
	void partitionTableReadFollowsTheConnection() throws Exception
	{
		PackTestEnv.start("DA1469x-00");
		AbstractMain.setConfigCache(new ProjectXml());
		ProgrammerMain.loadLabels();
		BaseDeviceLayout layout = familyPanels(Da1469xLayout.class);
		javax.swing.JButton read = ((com.zennovan.PartitionBurnPanel) layout.getPanel(ToolType.PART)).getControlPanel().getReadButton();
		layout.updateProgress(true, 1);
		assertTrue(read.isEnabled());
		layout.updateProgress(false, 1);
		assertFalse(read.isEnabled());
	}

	/**
	 * The shared panels (booter, RAM, power profiler, terminals, RF) open their dialogs when they are made, which a
	 * headless run cannot, so the layout is taken without its constructor and only its own step runs: initPanels,
	 * then the type-to-panel map that getPanel reads.
	 */
	static BaseDeviceLayout familyPanels(Class<?> layoutClass) throws Exception
	{
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		BaseDeviceLayout layout = (BaseDeviceLayout) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, layoutClass);
		layout.initPanels();
		Method map = BaseDeviceLayout.class.getDeclaredMethod("initComponentMap");
		map.setAccessible(true);
		map.invoke(layout);
		return layout;
	}
}
