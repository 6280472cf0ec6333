package com.pridarix.memory;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.D2Setup;
import com.Framework.HexNumber;
import com.Framework.docking.ToolType;
import com.ai.configtable.MemoryTable;
import com.pridarix.OtpTableIo;
import com.torradex.OtpConfigPanel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** OTP of the DA1458x family as the bundled pack lays it out: the header image checked and assembled, the NVDS table. */
class OtpHeaderValidatorTest
{
	@AfterEach
	void restore() throws Exception
	{
		D2Setup.restore();
	}

	@Test
	void aConsistentHeaderImageIsCheckedAndAssembledWordForWord() throws Exception
	{
		D2Setup.chip("DA14580");
		OtpHeaderValidator otp = (OtpHeaderValidator) OtpMemoryBase.create(ToolType.OH);
		byte[] image = new byte[0x100];
		ByteBuffer.wrap(image).order(ByteOrder.LITTLE_ENDIAN).putInt(0x70, 0xAAAAAAAA).putInt(0x78, 0xA5A50001)
				.putInt(0x7C, 0x123).putInt(0xF8, 0x800);
		assertArrayEquals(image, otp.assembleHeader(image));
	}

	@Test
	void nvdsLayoutLoadsAsConsecutiveParametersWithTheirLengthTags() throws Exception
	{
		D2Setup.chip("DA14580");
		MemoryTable nvds = OtpTableIo.loadTableModel("ON");
		int offset = 0;
		for (int i = 0; i < nvds.getRowCount(); i++)
		{
			assertEquals(offset, ((HexNumber) nvds.getValueAt(i, 0)).getValue());
			offset += Integer.parseInt((String) nvds.getValueAt(i, 1));
		}
		assertEquals("DEVICE_NAME_TAG_LEN", nvds.getValueAt(1, 2));
		assertEquals("NVDS_TAG_DEVICE_NAME", nvds.getValueAt(2, 2));
		// the tag values fit the lengths their length rows give
		nvds.setValueAt("0A", 1, 4);
		nvds.setValueAt("424C45", 2, 4);
		assertTrue(OtpConfigPanel.checkParameterLengths(nvds));
	}
}
