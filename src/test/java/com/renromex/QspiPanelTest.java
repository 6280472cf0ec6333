// QSPI Programmer job: a prepared image is taken as burn data; read-back data must carry the image header.
package com.renromex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.Main.PackTestEnv;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class QspiPanelTest
{
	@Test
	void qspiProgrammerTakesAPreparedImageAndChecksTheReadBackHeader() throws Exception
	{
		PackTestEnv.start("DA1469x-00");
		QspiPanel panel = new QspiPanel();
		byte[] image = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
		panel.setItems(new ArrayList<Object>(Arrays.asList("0x00002000", image)));
		assertSame(image, panel.dataBuffer);
		assertEquals("0x00002000", panel.getTableAddress().getFilterTextField().getText());

		// read back: 'q' 'Q', two zero bytes, then the length after these 8 bytes with the top bit set
		byte[] read = { 0x71, 0x51, 0, 0, (byte) 0x80, 0, 0, 4, 1, 2, 3, 4 };
		assertTrue(panel.validateData(read));
		read[7] = 5;
		assertFalse(panel.validateData(read));
		read[7] = 4;
		read[4] = 0;
		assertFalse(panel.validateData(read));
	}
}
