// The OTP parser product's Target Selection: it offers only the devices of the families the parser has a layout for; its panel's Read.
package com.gui.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.SmartSnippetsTool;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.PackTestEnv;
import com.Framework.docking.ToolType;
import com.ai.grid.register.RegisterPopupTable;
import com.torradex.OtpLayoutPanel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListModel;

import org.junit.jupiter.api.Test;

class OtpParserTargetsTest
{
	@Test
	void otpParserOffersOnlyTheFamiliesItHasALayoutFor() throws Exception
	{
		PackTestEnv.start("DA14580");
		AbstractMain.setProduct(SmartSnippetsTool.OTPParser);
		try
		{
			Field list = TargetDeviceIdPanel.class.getDeclaredField("deviceList");
			list.setAccessible(true);
			ListModel model = ((JList) list.get(new TargetDeviceIdPanel(ToolType.TSH))).getModel();
			List<String> families = new ArrayList<String>();
			for (int i = 0; i < model.getSize(); i++)
			{
				String family = AbstractMain.getFamilyByName((String) model.getElementAt(i)).toString();
				if (!families.contains(family))
				{
					families.add(family);
				}
			}
			assertEquals(List.of("DA1459x", "DA1470x"), families);
		}
		finally
		{
			AbstractMain.setProduct(SmartSnippetsTool.ToolBox);
		}
	}

	@Test
	void readLeavesNoWorkerThreadBehind() throws Exception
	{
		PackTestEnv.start("DA1459x-00");
		OtpLayoutPanel panel = new OtpLayoutPanel();
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		panel.getControls().getReadButton().doClick();
		for (Thread thread : Thread.getAllStackTraces().keySet())
		{
			if (!before.contains(thread) && thread.getName().startsWith("pool-"))
			{
				thread.join(5000);
				assertFalse(thread.isAlive(), thread.getName() + " is still running after the read");
			}
		}
	}

	@Test
	void changedAreasDoNotShowTheBytesReadForTheOldOnes() throws Exception
	{
		PackTestEnv.start("DA1459x-00");
		OtpLayoutPanel panel = new OtpLayoutPanel();
		panel.setRows(new Object[][] { { true, "1", "3F000", "3F008", "", "" } });
		// what Read joins for area 1 at 0x3F000 (a headless test has no main window for the read task)
		Field otpData = OtpLayoutPanel.class.getDeclaredField("otpData");
		otpData.setAccessible(true);
		otpData.set(panel, new byte[] { 0x44, 0x33, 0x22, 0x11, -1, -1, -1, -1 });
		panel.setRows(new Object[][] { { true, "1", "3F100", "3F108", "", "" } });

		Field tableField = OtpLayoutPanel.class.getDeclaredField("table");
		tableField.setAccessible(true);
		JTable table = (JTable) tableField.get(panel);
		String shown = null;
		for (int row = 0; row < table.getRowCount(); row++)
		{
			if (String.valueOf(table.getValueAt(row, 0)).trim().equals("0x0003F100"))
			{
				shown = String.valueOf(table.getValueAt(row, table.getColumnCount() - 1));
			}
		}
		assertNotNull(shown, "the area's row is at 0x3F100");
		assertNotEquals("11223344", shown, "the word read at 0x3F000 is shown at 0x3F100");
	}

	@Test
	void exportLeavesOutTheRowsOfADisabledArea() throws Exception
	{
		PackTestEnv.start("DA1459x-00");
		OtpLayoutPanel panel = new OtpLayoutPanel();
		// area 1 holds the layout's only row, "Application Flag 1", wider than the column titles
		panel.setRows(new Object[][] { { false, "1", "3F000", "3F008", "", "" } });
		Field tableField = OtpLayoutPanel.class.getDeclaredField("table");
		tableField.setAccessible(true);
		Method export = OtpLayoutPanel.class.getDeclaredMethod("exportTable", String.class, String.class, String.class,
				String.class, RegisterPopupTable.class);
		export.setAccessible(true);
		Path file = Files.createTempFile("otp-export", ".txt");
		file.toFile().deleteOnExit();
		export.invoke(panel, file.toString(), "1.0", "1.0", "1.0", tableField.get(panel));
		String text = Files.readString(file);
		assertTrue(text.contains("Address"), text);
		assertFalse(text.contains("Application Flag 1"), text);
	}
}
