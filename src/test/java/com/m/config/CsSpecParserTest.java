// Explore
package com.m.config;

import static org.junit.jupiter.api.Assertions.*;

import com.Framework.Main.AbstractMain;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class CsSpecParserTest
{
	@Test
	void explore()
	{
		BundledPack.select("DA14699-AA");
		System.out.println("FAM " + AbstractMain.getChipFamily() + " cs=" + AbstractMain.getCsGroupsXmlPath() + " reg=" + AbstractMain.getRegistersXmlPath());
		CsSpecParser p = new CsSpecParser("TEST");
		System.out.println("INT " + p.getInterpreter() + " groups " + p.getGroupMap() + " regs " + p.getRegistry().getRegistersByAddress());
		Object[][] rows = p.buildRows("A5A5A5A5" + "50000012" + "00000005" + "60001000" + "80000032" + "70000000" + "00000000" + "FFFFFFFF", false);
		for (Object[] r : rows) System.out.println("ROW " + Arrays.toString(r));
		System.out.println("ERR " + p.getErrorMessage());
		rows = p.buildRows("A5A5A5A5" + "90000201" + "50000012" + "00000005" + "00000000", true);
		for (Object[] r : rows) System.out.println("ROWV " + Arrays.toString(r));
		BundledPack.select("DA14580");
		System.out.println("FAM " + AbstractMain.getChipFamily() + " " + AbstractMain.getFamilyResources());
	}
}
