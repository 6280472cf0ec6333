// Board Setup: pins picked in the panel go into the pin configuration, are saved with the project and come back when it opens; crystal output pins from the bundled gpios.xml.
package com.quarivel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.Framework.Main.AbstractMain;
import com.Framework.ProjectFile;
import com.Framework.ProjectType;
import com.ProgrammerHelper;
import com.app.dialogs.register.RegisterTreeBuilder;
import com.i.devices.CheckList;
import com.m.PinConfig;
import com.m.config.BundledPack;
import com.m.project.ProjectXml;
import com.ralsanex.widget.BorderedScrollPane;

import java.io.File;
import java.nio.file.Path;
import java.util.LinkedHashMap;

import javax.swing.JCheckBox;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PinConfigPanelTest
{
	@AfterEach
	void restore()
	{
		BundledPack.restore();
	}

	/** Ticks the entry's box in the list shown in the pane, as a user click does. */
	private static void click(BorderedScrollPane pane, String key)
	{
		CheckList list = (CheckList) pane.getViewport().getView();
		((JCheckBox) list.getItems().get(key).getComponent(0)).doClick();
	}

	@Test
	void pinsPickedInBoardSetupAreConfiguredSavedAndRestored(@TempDir Path dir)
	{
		BundledPack.select("DA14580");
		AbstractMain.setConfigCache(new ProjectXml());
		PinConfig pins = PinConfig.getInstance();
		pins.load();
		PinConfigPanel panel = new PinConfigPanel();
		// an empty project takes the family defaults of config_v2.0.xml
		assertArrayEquals(new String[] { "P0_0", "P0_1" }, pins.getTxRx());
		assertEquals(115200, pins.getBaudRate());
		assertArrayEquals(new String[] { "P0_3", "P0_4", "P0_6", "P0_5" }, pins.getSpiPins());
		assertArrayEquals(new String[] { "P0_2", "P0_7" }, pins.getI2cPins());
		assertEquals("P1_0", pins.getOtpGpio());

		click(panel.getView().getI2cSdaTable(), "P0_1");
		click(panel.getView().getOtpGpioTable(), "P1_1");
		assertArrayEquals(new String[] { "P0_2", "P0_1" }, pins.getI2cPins());
		assertEquals("P1_1", pins.getOtpGpio());

		// saved with the project, then the project is opened again
		String path = new File(dir.toFile(), "project.sms").getPath();
		ProjectFile file = new ProjectFile(path);
		panel.setContent(new ProjectXml("Board", null, file, ProjectType.DEVELOPMENT));
		file.save(false);
		AbstractMain.setConfigCache(new ProjectFile(path).readProject());
		pins.load();
		assertArrayEquals(new String[] { "P0_2", "P0_7" }, pins.getI2cPins());
		new PinConfigPanel();
		assertArrayEquals(new String[] { "P0_2", "P0_1" }, pins.getI2cPins());
		assertArrayEquals(new String[] { "P0_3", "P0_4", "P0_6", "P0_5" }, pins.getSpiPins());
		assertEquals("P1_1", pins.getOtpGpio());
		assertArrayEquals(new String[] { "P0_0", "P0_1" }, pins.getTxRx());
	}

	@Test
	void crystalOutputPinsComeFromBundledGpios()
	{
		BundledPack.select("DA14580");
		assertEquals("P0_6", ProgrammerHelper.getDefaultPin());
		assertArrayEquals(new String[] { "P0_0", "P0_1", "P0_2", "P0_3", "P0_4", "P0_5", "P0_6", "P0_7" }, ProgrammerHelper.getPinNames());
	}

	@Test
	void registerPickerGivesNoRegisterOnceACategoryIsClicked()
	{
		LinkedHashMap gpio = new LinkedHashMap();
		gpio.put("P0_DATA_REG", 0x50003000);
		LinkedHashMap registers = new LinkedHashMap();
		registers.put("GPIO", gpio);
		registers.put("Timers", new LinkedHashMap());
		RegisterTreeBuilder picker = new RegisterTreeBuilder();
		JTree tree = picker.buildTree(registers);
		tree.expandRow(0);
		tree.setSelectionRow(1);
		assertEquals("P0_DATA_REG (0x50003000)", picker.getSelectedName());
		// a category is no register, not even one without registers, and OK then keeps the picker open
		tree.setSelectionRow(0);
		assertNull(picker.getSelectedName());
		tree.setSelectionRow(2);
		assertNull(picker.getSelectedName());
	}
}
