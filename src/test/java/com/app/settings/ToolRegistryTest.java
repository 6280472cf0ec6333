// Tests of the role table that decides which tools the ribbon offers per chip family.
package com.app.settings;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.ChipFamily;
import com.Framework.docking.ToolType;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class ToolRegistryTest
{
	private static boolean offered(ToolType tool, ChipFamily family)
	{
		ArrayList families = (ArrayList) ((HashMap) ToolRegistry.roleFeatures.get(UserRole.Programmer)).get(tool);
		return families != null && families.contains(family);
	}

	@Test
	void qspiToolsAreOfferedOnTheQspiFamiliesOnly()
	{
		for (ToolType tool : new ToolType[] { ToolType.QSPI, ToolType.QSPILC, ToolType.QSPIN })
		{
			for (ChipFamily family : new ChipFamily[] { ChipFamily.DA1468x, ChipFamily.DA1469x, ChipFamily.DA1470x, ChipFamily.DA1459x })
				assertTrue(offered(tool, family), tool + " on " + family);
			assertFalse(offered(tool, ChipFamily.DA1458x), tool + " on DA1458x");
		}
	}
}
