package com.Framework.programmer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.Framework.D2Setup;
import com.Framework.ScriptedPort;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.pridarix.memory.OtpMemoryBase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * UART boot and programmer-command frames of the Java serial path: XOR of the boot image, CRC16 of command packets; the OTP
 * header read of DA1459x through the programming library.
 */
class BootloaderProgrammerTest
{
	@BeforeEach
	void selectChip() throws Exception
	{
		D2Setup.chip("DA14681-01");
	}

	@AfterEach
	void restore() throws Exception
	{
		D2Setup.restore();
	}

	/** CRC16 as the board computes it: polynomial 0x1021 from 0xFFFF, each data bit shifted in at bit 0. */
	private static int crc16(byte[]... parts)
	{
		int crc = 0xFFFF;
		for (byte[] part : parts)
		{
			for (byte b : part)
			{
				for (int i = 7; i >= 0; i--)
				{
					boolean top = (crc & 0x8000) != 0;
					crc = (crc << 1 | (b >> i & 1)) & 0xFFFF;
					crc ^= top ? 0x1021 : 0;
				}
			}
		}
		return crc;
	}

	private static byte[] le(int crc, byte... before)
	{
		byte[] out = Arrays.copyOf(before, before.length + 2);
		out[before.length] = (byte) crc;
		out[before.length + 1] = (byte) (crc >> 8);
		return out;
	}

	private static BootloaderProgrammer programmer(ScriptedPort port) throws Exception
	{
		D2Setup.uart(port);
		return new BootloaderProgrammer();
	}

	@Test
	void firmwareDownloadSendsSohAndLittleEndianSizeAndChecksTheImageXor() throws Exception
	{
		assertEquals(0xA69D, crc16("123456789".getBytes()), "the board's CRC16 check value");
		byte[] image = new byte[300];
		for (int i = 0; i < image.length; i++)
		{
			image[i] = (byte) (i * 13 + 1);
		}
		for (int delta : new int[] { 0, 1 })
		{
			byte[] xorReply = { (byte) (D2Setup.xor(image) ^ delta) };
			ScriptedPort port = new ScriptedPort("SIM0", ScriptedPort.inTurn(new byte[] { Constants.CMD_6 }, xorReply), Constants.CMD_2);
			// as Terminal Scripting's firmware loader starts it once the first stage is on the board
			int result = programmer(port).runDownloadWithTimeout("TS", BootloaderState.BL_UNKNOWN, image, "SIM0", "fw.bin", false);

			byte[] sent = port.written();
			assertArrayEquals(new byte[] { Constants.CMD_1, 0x2C, 0x01 }, Arrays.copyOf(sent, 3));
			assertArrayEquals(image, Arrays.copyOfRange(sent, 3, 303));
			assertEquals(delta == 0 ? 0 : Constants.ERROR_CODE_NEG104, result);
			assertArrayEquals(new byte[] { delta == 0 ? Constants.CMD_6 : Constants.CMD_21 }, Arrays.copyOfRange(sent, 303, sent.length));
		}
	}

	@Test
	void otpWriteCommandIsCheckedWithTheBoardsCrc16OverAddressAndData() throws Exception
	{
		byte[] data = { 0x10, 0x20, 0x30, 0x40, 0x50, 0x60, 0x70, (byte) 0x80 };
		byte[] address = { 0x04, 0x03, 0x02, 0x01 };
		int crc = crc16(address, data);
		for (int delta : new int[] { 0, 1 })
		{
			ScriptedPort port = new ScriptedPort("SIM0", ScriptedPort.inTurn(new byte[] { Constants.CMD_6 }, null,
					le(crc + delta, Constants.CMD_6), new byte[] { Constants.CMD_6 }));
			int result = programmer(port).writeOtpChecked(0x01020304, data, "OH", 57600);

			byte[] sent = port.written();
			assertArrayEquals(new byte[] { Constants.CMD_1, Constants.FRAME_TYPE_6, 12, 0 }, Arrays.copyOf(sent, 4));
			assertArrayEquals(address, Arrays.copyOfRange(sent, 4, 8));
			assertArrayEquals(data, Arrays.copyOfRange(sent, 8, 16));
			assertEquals(delta == 0 ? 0 : Constants.ERROR_CODE_NEG103, result);
			assertEquals(delta == 0 ? Constants.CMD_6 : Constants.CMD_21, sent[16]);
		}
	}

	@Test
	void otpReadAnswersTheReceivedDataWithItsCrc16LowByteFirst() throws Exception
	{
		byte[] words = { 1, 2, 3, 4, 5, 6, 7, 8 };
		byte[] request = { 0x10, 0, 0, 0, 2, 0 };
		ScriptedPort port = new ScriptedPort("SIM0", ScriptedPort.inTurn(new byte[] { Constants.CMD_6 },
				le(crc16(request), Constants.CMD_6), new byte[] { Constants.CMD_6, 8, 0 }, words, null, new byte[] { Constants.CMD_6 }));
		ArrayList<?> result = programmer(port).readOtpData(0x10, 2, "OH", 57600);

		byte[] sent = port.written();
		assertArrayEquals(new byte[] { Constants.CMD_1, Constants.FRAME_TYPE_7, 6, 0 }, Arrays.copyOf(sent, 4));
		assertArrayEquals(request, Arrays.copyOfRange(sent, 4, 10));
		assertArrayEquals(le(crc16(words)), Arrays.copyOfRange(sent, sent.length - 2, sent.length));
		assertEquals(0, result.get(0));
		assertArrayEquals(words, (byte[]) result.get(1));
	}

	/** DA1459x's header is at the start of its OTP; reading it takes the library's OTP words, blank ones read as blank. */
	@Test
	void da1459xHeaderReadTakesTheOtpWords() throws Exception
	{
		D2Setup.chip("DA1459x-00");
		D2Setup.uart(new ScriptedPort("SIM0", w -> null));
		D2Setup.set(ProgrammerMain.class, "useJavaForSerial", false);
		byte[] otp = new byte[0x1000];
		Arrays.fill(otp, (byte) 0xFF);
		otp[4] = 0x5A;
		ProgrammerMain.getFramework().setBootloaderProgrammer(new OtpLibrary(otp));
		assertArrayEquals(Arrays.copyOf(otp, 0x100), OtpMemoryBase.create(ToolType.OH).readHeader(115200, false, false));
	}
}
