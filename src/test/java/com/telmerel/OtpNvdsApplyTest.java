// OTP tool on DA14580: the NVDS section that Settings -> Advanced Settings -> Apply adds answers its button as one made at start does.
package com.telmerel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.PackTestEnv;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.EnableOption;
import com.d.sections.MemoryRegion;
import com.d.sections.SectionEntry;
import com.m.project.ProjectXml;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class OtpNvdsApplyTest
{
	@Test
	void nvdsSectionAddedByApplySelectsOnClick() throws Exception
	{
		PackTestEnv.start("DA14580");
		AbstractMain.setConfigCache(new ProjectXml());
		ProgrammerMain.loadLabels();
		OtpPanel panel = OtpPanel.create(ChipFamily.DA1458x);
		HashMap<EnableOption, Boolean> settings = new HashMap<>();
		settings.put(EnableOption.EnableOTP_NVDS, Boolean.TRUE);
		panel.applySettings(settings);
		SectionEntry nvds = panel.contentPanel.findSection(MemoryRegion.Otp_NVDS);
		panel.contentPanel.findSection(MemoryRegion.Otp_CompleteOtp).getButton().doClick();
		nvds.getButton().doClick();
		assertEquals(nvds, panel.contentPanel.getSelectedSection());
		assertEquals(String.format("0x%08X", nvds.getSecondaryOrder().getValue()), panel.contentPanel.getEndAddressField().getText());
	}
}
