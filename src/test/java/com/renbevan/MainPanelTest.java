// Data Rate Monitor: a connected UART makes both firmware starts usable and leaves the transmit Start to a connection.
package com.renbevan;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.m.config.BundledPack;

import org.junit.jupiter.api.Test;

class MainPanelTest
{
	@Test
	void connectedPortEnablesCentralAndPeripheralStartsOnly()
	{
		BundledPack.select("DA14580");
		MainPanel drm = new MainPanel();
		drm.updateState(true, true, false);
		assertTrue(drm.getPanel().getStartCentralButton().isEnabled());
		assertTrue(drm.getPanel().getStartPeripheralButton().isEnabled());
		assertFalse(drm.getPanel().getStartButton().isEnabled(), "transmit needs a connected peer first");
	}
}
