// The OTP parser product's Target Selection: it offers only the devices of the families the parser has a layout for; its panel's Read.
package com.gui.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.Framework.SmartSnippetsTool;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.PackTestEnv;
import com.Framework.docking.ToolType;
import com.torradex.OtpLayoutPanel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JList;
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
}
