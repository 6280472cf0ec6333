// Chip detection: the identification line "<family>-<device>-<id>" a detector receives names the device of the bundled
// support packs by the segment before the id.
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
	void identificationLineNamesTheDeviceBeforeTheId() throws Exception
	{
		PackTestEnv.start("DA14681-01");
		ChipDetector detector = detected("boot\nDA1468x-DA14681-3B\n");
		assertEquals(ChipFamily.DA1468x, detector.getFamily());
		assertEquals("DA14681-01 (DA14681)", detector.getDevice());
		assertEquals("3B", detector.getId());
	}

	@Test
	void idThatAlsoStandsEarlierInTheLineIsTakenOnlyFromTheEnd() throws Exception
	{
		PackTestEnv.start("DA14681-01");
		// the id "DA" also follows the first dash ("-DA14681")
		ChipDetector detector = detected("DA1468x-DA14681-DA\n");
		assertEquals(ChipFamily.DA1468x, detector.getFamily());
		assertEquals("DA14681-01 (DA14681)", detector.getDevice());
		assertEquals("DA", detector.getId());
	}
}
