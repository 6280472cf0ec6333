package com.pridarix.memory;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.ByteUtils;
import com.Framework.Constants;
import com.Framework.D2Setup;
import com.Framework.HexNumber;
import com.Framework.ScriptedPort;
import com.Framework.docking.ToolType;
import com.ai.configtable.MemoryTable;
import com.pridarix.OtpTableIo;
import com.torradex.BurnHeaderPanel;
import com.torradex.OtpConfigPanel;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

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
		byte[] image = headerImage(0x800);
		assertArrayEquals(image, otp.assembleHeader(image));
	}

	/** A DA14580 header image with its fields set and the given DMA length at 0xF8. */
	private static byte[] headerImage(int dmaLength)
	{
		byte[] image = new byte[0x100];
		ByteBuffer.wrap(image).order(ByteOrder.LITTLE_ENDIAN).putInt(0x70, 0xAAAAAAAA).putInt(0x78, 0xA5A50001)
				.putInt(0x7C, 0x123).putInt(0xF8, dmaLength);
		return image;
	}

	/** A DMA length at the 8192-word limit is clamped to 8191 in place; the fields after it keep their words. */
	@Test
	void aTooLargeDmaLengthIsClampedWithinItsWord() throws Exception
	{
		D2Setup.chip("DA14580");
		OtpHeaderValidator otp = (OtpHeaderValidator) OtpMemoryBase.create(ToolType.OH);
		byte[] image = headerImage(0x2000);
		byte[] expected = headerImage(0x1FFF);
		// validations off, so the value is clamped without asking
		D2Setup.set(ByteUtils.class, "validationsDisabled", true);
		try
		{
			assertArrayEquals(expected, otp.assembleHeader(image));
		}
		finally
		{
			D2Setup.set(ByteUtils.class, "validationsDisabled", false);
		}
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

	/** A header burned through the OTP tool is logged where the next burn's header log check looks. */
	@Test
	void aBurnedHeaderIsLoggedForTheNextHeaderLogCheck() throws Exception
	{
		D2Setup.chip("DA14580");
		D2Setup.uart(new ScriptedPort("SIM0", w -> D2Setup.frame(0, Constants.RESP_OK)));
		OtpHeaderValidator otp = (OtpHeaderValidator) OtpMemoryBase.create(ToolType.OH);
		File log = new File(BurnHeaderPanel.getHeaderLogPath());
		log.delete();
		byte[] header = new byte[0x100];
		ByteBuffer.wrap(header).putInt(0xD4, 0x00A0B0C0);
		assertTrue(otp.writeOtp(header, otp.getParameter(MemoryParam.HeaderStartOffset), 115200));
		assertTrue(Files.readString(log.toPath()).contains("0x47FD4 00A0B0C0"));
		// a write elsewhere in OTP is no header burn
		log.delete();
		assertTrue(otp.writeOtp(header, 0x1000, 115200));
		assertFalse(log.exists());
	}
}
