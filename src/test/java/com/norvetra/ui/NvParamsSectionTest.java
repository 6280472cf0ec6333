// Flash Code job on DA1469x: the NVPARAMS section starts at the support pack's QSPI_NVPARAMS_START_ADDRESS.
package com.norvetra.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.Framework.ChipFamily;
import com.Framework.Main.PackTestEnv;
import com.norvetra.image.NvParamsSection;

import org.junit.jupiter.api.Test;

class NvParamsSectionTest
{
	@Test
	void nvparamsSectionStartsAtThePackAddress() throws Exception
	{
		PackTestEnv.start("DA14699-AA");
		NvParamsSection section = new NvParamsSection(FlashPanel.createPanel(ChipFamily.DA1469x));
		assertEquals(0xFE000L, section.getPrimaryOrder().getValue());
	}
}
