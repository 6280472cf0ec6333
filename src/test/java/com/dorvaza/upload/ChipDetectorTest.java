// Chip detection: the identification line a detector receives names the device of the bundled support packs.
package com.dorvaza.upload;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.ChipFamily;
import com.Framework.Main.PackTestEnv;

import org.junit.jupiter.api.Test;

class ChipDetectorTest
{
	/** A detector whose board sent the given text, parsed as the program's detectors parse theirs. */
	private static ChipDetector detected(String message)
	{
		ChipDetector detector = new ChipDetector()
		{
			@Override
			public boolean detect()
			{
				fullMessage = message;
				return findMessage();
			}

			@Override
			public void cancel()
			{
			}
		};
		assertTrue(detector.detect());
		return detector;
	}

	@Test
	void identificationLineNamesTheDeviceByItsPrefix() throws Exception
	{
		PackTestEnv.start("DA1469x-00");
		ChipDetector detector = detected("boot\nDA1469x-00-0F\n");
		assertEquals(ChipFamily.DA1469x, detector.getFamily());
		assertEquals("DA1469x-00 (DA1469x)", detector.getDevice());
	}

	@Test
	void familyLineNamesADeviceOfTheFamilyWhenNoneIsNamedLikeTheFamily() throws Exception
	{
		PackTestEnv.start("DA14681-01");
		ChipDetector detector = detected("DA1468x-00-3B\n");
		assertEquals(ChipFamily.DA1468x, detector.getFamily());
		assertTrue(detector.getDevice().matches("DA1468[01]-0[01] \\(DA1468x\\)"), detector.getDevice());
		assertEquals("3B", detector.getId());
	}
}
