package com.Framework;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.m.PinConfig;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Function;
import java.util.zip.CRC32;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Programmer frames (length, CRC32, payload) and the UART boot download (length, image, XOR). */
class UartFrameTest
{
	/** UART boot bytes; read once the chip's resources are loaded (the constants class needs them). */
	private static final class Boot
	{
		static final byte SOH = com.Framework.programmer.Constants.CMD_1;
		static final byte ACK = com.Framework.programmer.Constants.CMD_6;
		static final byte NAK = com.Framework.programmer.Constants.CMD_21;
	}

	@AfterEach
	void restore() throws Exception
	{
		D2Setup.restore();
	}

	private static boolean burnOtp(Function<byte[], byte[]> board, byte[] data, ScriptedPort[] out) throws Exception
	{
		D2Setup.chip("DA14580");
		PinConfig.getInstance().load();
		out[0] = new ScriptedPort("SIM0", board);
		return D2Setup.uart(out[0]).connectAndWriteMemory(data, 0x10, data.length, 115200, "OI", false, "OTP", false);
	}

	@Test
	void otpWriteIsOneCrc32FrameAndTheReplyFrameIsChecked() throws Exception
	{
		byte[] data = { 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, (byte) 0x88 };
		ScriptedPort[] port = new ScriptedPort[1];
		assertTrue(burnOtp(w -> D2Setup.frame(0, Constants.RESP_OK), data, port));

		ByteBuffer sent = ByteBuffer.wrap(port[0].written());
		byte[] payload = Arrays.copyOfRange(port[0].written(), 6, port[0].written().length);
		assertEquals(payload.length, sent.getShort());
		CRC32 crc = new CRC32();
		crc.update(payload);
		assertEquals((int) crc.getValue(), sent.getInt());
		// command, absolute OTP address (OTP start 0x40000 + offset), size, data
		byte[] head = { Constants.CMD_WRITE_OTP, 0x00, 0x04, 0x00, 0x10, 0x00, 0x08 };
		assertArrayEquals(head, Arrays.copyOf(payload, 7));
		assertArrayEquals(data, Arrays.copyOfRange(payload, 7, payload.length));

		assertFalse(burnOtp(w -> D2Setup.frame(1, Constants.RESP_OK), data, port), "reply with a wrong CRC32");
		assertFalse(burnOtp(w -> D2Setup.frame(0, Constants.RESP_ERROR, (byte) 0x05), data, port), "board reports an error");
	}

	/** OTP read: the command frame carries the address, then the size, and the data comes back after RESP_DATA. */
	@Test
	void otpReadSendsAddressThenSizeAndReturnsTheData() throws Exception
	{
		D2Setup.chip("DA14580");
		PinConfig.getInstance().load();
		byte[] otp = { 0x0A, 0x0B, 0x0C, 0x0D };
		ScriptedPort port = new ScriptedPort("SIM0", w -> D2Setup.frame(0, Constants.RESP_DATA, otp[0], otp[1], otp[2], otp[3]));
		assertArrayEquals(otp, D2Setup.uart(port).readBlock(0x3000, otp.length, 115200, "OI", true, "OTP"));
		byte[] command = { Constants.CMD_READ_OTP, 0x00, 0x04, 0x30, 0x00, 0x00, 0x04 };
		assertArrayEquals(command, Arrays.copyOfRange(port.written(), 6, port.written().length));
	}

	private static ScriptedPort bootBoard(int xorDelta)
	{
		int[] length = { -1 };
		return new ScriptedPort("SIM0", w -> {
			if (length[0] < 0 && w.length == 3 && w[0] == Boot.SOH)
			{
				length[0] = (w[1] & 0xFF) | (w[2] & 0xFF) << 8;
				return new byte[] { Boot.ACK };
			}
			if (w.length == length[0])
			{
				return new byte[] { (byte) (D2Setup.xor(w) ^ xorDelta) };
			}
			return null;
		}, ToolSettings.DEFAULT_STX);
	}

	/** Booter / RAM download: the image file is sent after STX as SOH + length, the image, and the XOR is answered; the port is closed after. */
	@Test
	void ramDownloadSendsLengthAndImageAndAcceptsOnlyTheMatchingXor() throws Exception
	{
		D2Setup.chip("DA14531");
		PinConfig.getInstance().load();
		File image = Files.createTempFile("fw", ".bin").toFile();
		byte[] code = new byte[700];
		for (int i = 0; i < code.length; i++)
		{
			code[i] = (byte) (i * 7);
		}
		Files.write(image.toPath(), code);

		ScriptedPort port = bootBoard(0);
		assertTrue(D2Setup.uart(port).connectAsync("SIM0", image.getPath(), 115200, false, "UB", "OTP"));
		byte[] sent = port.written();
		int length = (sent[1] & 0xFF) | (sent[2] & 0xFF) << 8;
		assertEquals(Boot.SOH, sent[0]);
		assertEquals(sent.length - 4, length, "header, image, final ACK");
		assertArrayEquals(code, Arrays.copyOfRange(sent, 3, 3 + code.length));
		assertEquals(Boot.ACK, sent[sent.length - 1]);
		assertFalse(port.isOpened(), "the download closes the port, so no STX piles up for the next one");

		port = bootBoard(0xFF);
		assertFalse(D2Setup.uart(port).connectAsync("SIM0", image.getPath(), 115200, false, "UB", "OTP"));
		assertEquals(Boot.NAK, port.written()[port.written().length - 1]);
	}
}
