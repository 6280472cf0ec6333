// Explore
package com.quarivel;

import com.Framework.Main.AbstractMain;
import com.ProgrammerHelper;
import com.m.PinConfig;
import com.m.config.BundledPack;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class PinConfigPanelTest
{
	@Test
	void explore()
	{
		BundledPack.select("DA14580");
		PinConfig.getInstance().load();
		System.out.println("PC " + Arrays.toString(PinConfig.getInstance().getTxRx()) + PinConfig.getInstance().getBaudRate() + Arrays.toString(PinConfig.getInstance().getSpiPins()) + Arrays.toString(PinConfig.getInstance().getI2cPins()) + PinConfig.getInstance().getOtpGpio());
		PinConfigPanel p = new PinConfigPanel();
		System.out.println("PC " + Arrays.toString(PinConfig.getInstance().getTxRx()) + PinConfig.getInstance().getBaudRate() + Arrays.toString(PinConfig.getInstance().getSpiPins()) + Arrays.toString(PinConfig.getInstance().getI2cPins()) + PinConfig.getInstance().getOtpGpio());
		System.out.println("XTAL " + ProgrammerHelper.getDefaultPin() + " " + Arrays.toString(ProgrammerHelper.getPinNames()));
	}
}
