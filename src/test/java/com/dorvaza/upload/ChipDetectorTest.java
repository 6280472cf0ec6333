package com.dorvaza.upload;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.ChipFamily;
import com.Framework.Main.PackTestEnv;

import org.junit.jupiter.api.Test;

/** Board -> Detect Device over UART: the chip-id firmware's report names the family, the device and the id. */
class ChipDetectorTest
{
	/** A detector that has received the given report, as UartDownloader stores it. */
	private static final class Reported extends ChipDetector
	{
		Reported(String report)
		{
			fullMessage = report;
		}

		@Override
		public boolean detect()
		{
			return findMessage();
		}

		@Override
		public void cancel()
		{
		}
	}

	@Test
	void reportNamesTheDeviceFromItsPrefix() throws Exception
	{
		PackTestEnv.start("DA14531");
		Reported chip = new Reported("boot\nDA14531-00-C1\n");
		assertTrue(chip.detect());
		assertEquals(ChipFamily.DA1453x, chip.getFamily());
		assertEquals("DA14531 (DA14531)", chip.getDevice());
		assertEquals("C1", chip.getId());
	}
}
