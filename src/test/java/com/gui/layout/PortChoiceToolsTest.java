// Tools follow a port choice: the 10-s status refresh, a choice on another interface and the Board menu's rebuild leave a tool's controls as they are, a choice on its own interface updates them.
package com.gui.layout;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.D2Setup;
import com.Framework.ProgrammingInterface;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.AbstractMainTest;
import com.Framework.Main.PackTestEnv;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.m.project.ProjectXml;

import java.util.AbstractMap;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

class PortChoiceToolsTest
{
	@Test
	void aToolFollowsOnlyAChoiceOnItsOwnInterface() throws Exception
	{
		PackTestEnv.start("DA14531");
		AbstractMain.setConfigCache(new ProjectXml());
		ProgrammerMain.loadLabels();
		BaseDeviceLayout layout = FamilyLayoutTest.familyPanels(Da1453xLayout.class);
		AbstractMainTest.installCommandLine();
		D2Setup.set(ProgrammerMain.class, "logger", layout);
		try
		{
			// the SPI flash tool works over UART or JTAG; its controls are disabled, as while an operation runs
			JComponent erase = layout.getPanel(ToolType.SPI).getPrimaryItems().get(0);
			erase.setEnabled(false);
			ProgrammerMain.getFramework().getMap().put(ProgrammingInterface.UART, new AbstractMap.SimpleEntry<Boolean, String>(true, "/dev/ttyUSB0"));
			ProgrammerMain.callShowStatus(false, null);
			assertFalse(erase.isEnabled());
			ProgrammerMain.getFramework().setModeEnabled(ProgrammingInterface.SPI, false);
			assertFalse(erase.isEnabled());
			// the Board menu, rebuilt, enables the port chosen before
			ProgrammerMain.getFramework().setModeEnabled(ProgrammingInterface.UART, true);
			assertFalse(erase.isEnabled());
			ProgrammerMain.getFramework().connect(ProgrammingInterface.UART, "/dev/ttyUSB0");
			assertTrue(erase.isEnabled());
		}
		finally
		{
			D2Setup.set(ProgrammerMain.class, "logger", null);
			AbstractMainTest.leaveCommandLine();
		}
	}
}
