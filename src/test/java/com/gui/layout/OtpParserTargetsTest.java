// The OTP parser product's Target Selection: it offers only the devices of the families the parser has a layout for.
package com.gui.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.Framework.SmartSnippetsTool;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.PackTestEnv;
import com.Framework.docking.ToolType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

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
}
