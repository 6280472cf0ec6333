// The default flash of the DA1468x/DA1469x support packs: its size is the QSPI length the program erases by default.
package com.selratix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.PackTestEnv;
import com.Framework.ToolSettings;

import org.junit.jupiter.api.Test;

class DefaultFlashTest
{
	@Test
	void packsDefaultFlashHasTheDefaultQspiLength() throws Exception
	{
		PackTestEnv.start("DA14699-AA");
		SelraTix flash = (SelraTix) new SelraTixLoader().getConfigurations().get(ToolSettings.defaultFlashNames.get(ChipFamily.DA1469x));
		assertEquals(ToolSettings.DEFAULT_QSPI_MEM_LENGTH_DA1469X, flash.getFlashSize());
		PackTestEnv.start("DA14681-01");
		flash = (SelraTix) new SelraTixLoader().getConfigurations().values().iterator().next();
		assertEquals(ToolSettings.DEFAULT_QSPI_MEM_LENGTH, flash.getFlashSize());
	}
}
