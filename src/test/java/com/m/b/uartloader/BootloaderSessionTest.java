package com.m.b.uartloader;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.D2Setup;
import com.Framework.ScriptedPort;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HexFormat;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Firmware upload of the chip-detection booter and the XOR-checked frame the uploaded firmware answers with. */
class BootloaderSessionTest
{
	@AfterEach
	void restore() throws Exception
	{
		D2Setup.restore();
	}

	@Test
	void uploadSendsLengthAndImageAndSucceedsOnlyOnTheImageXor() throws Exception
	{
		D2Setup.chip("DA14531");
		D2Setup.set(com.Framework.Main.ProgrammerMain.class, "stxValue", ToolSettings.DEFAULT_STX);
		byte[] image = new byte[260];
		Arrays.fill(image, 0, 130, (byte) 0x5A);
		image[259] = 0x01;
		for (int delta : new int[] { 0, 0x40 })
		{
			ScriptedPort port = new ScriptedPort("SIM0", ScriptedPort.inTurn(new byte[] { ToolSettings.ACK },
					new byte[] { (byte) (D2Setup.xor(image) ^ delta) }), ToolSettings.DEFAULT_STX);
			BootloaderSession session = new BootloaderSession(port, image, ToolType.GENERAL);
			session.run();

			byte[] sent = port.written();
			assertArrayEquals(new byte[] { ToolSettings.LENGTH_HEADER, 0x04, 0x01 }, Arrays.copyOf(sent, 3));
			assertArrayEquals(image, Arrays.copyOfRange(sent, 3, 263));
			assertEquals(delta == 0, session.isSuccess());
			assertEquals(delta == 0 ? 264 : 263, sent.length, "ACK only after a matching XOR");
		}
	}

	@Test
	void uploadEndsInFailureWhenTheBoardStopsAnswering() throws Exception
	{
		D2Setup.chip("DA14531");
		D2Setup.set(com.Framework.Main.ProgrammerMain.class, "stxValue", ToolSettings.DEFAULT_STX);
		byte[] image = new byte[16];
		// no ACK after the length; an ACK, then no checksum after the image
		for (byte[][] replies : new byte[][][] { {}, { { ToolSettings.ACK } } })
		{
			ScriptedPort port = new ScriptedPort("SIM0", ScriptedPort.inTurn(replies), ToolSettings.DEFAULT_STX);
			BootloaderSession session = new BootloaderSession(port, image, ToolType.GENERAL);
			assertTimeoutPreemptively(Duration.ofSeconds(10), session::run);
			assertFalse(session.isSuccess());
		}
	}

	@Test
	void chipAnswerIsTakenOnlyWhenItsXorMatches() throws Exception
	{
		D2Setup.chip("DA14531");
		byte[] text = "DA14531AG-00-0F\n".getBytes(StandardCharsets.UTF_8);
		for (int delta : new int[] { 1, 0 })
		{
			UartDownloader downloader = new UartDownloader("SIM0", new byte[] { 1 });
			byte[] frame = new byte[text.length + 2];
			frame[0] = 9;
			frame[1] = (byte) (D2Setup.xor(text) ^ delta);
			System.arraycopy(text, 0, frame, 2, text.length);
			// the answer may come in pieces; the first piece starts the frame, a trailing newline ends it
			downloader.onDataReceived(HexFormat.of().withDelimiter(" ").formatHex(frame, 0, 8));
			assertTrue(downloader.receiving);
			downloader.onDataReceived(HexFormat.of().withDelimiter(" ").formatHex(frame, 8, frame.length));
			assertFalse(downloader.receiving);
			assertEquals(delta == 0 ? new String(text, StandardCharsets.UTF_8) : "", downloader.getFullMessage());
		}
	}

	@Test
	void chipAnswerWhoseNewlineArrivesAloneIsTaken() throws Exception
	{
		D2Setup.chip("DA14531");
		byte[] text = "DA14531AG-00-0F\n".getBytes(StandardCharsets.UTF_8);
		UartDownloader downloader = new UartDownloader("SIM0", new byte[] { 1 });
		byte[] frame = new byte[text.length + 2];
		frame[0] = 9;
		frame[1] = D2Setup.xor(text);
		System.arraycopy(text, 0, frame, 2, text.length);
		downloader.onDataReceived(HexFormat.of().withDelimiter(" ").formatHex(frame, 0, frame.length - 1));
		downloader.onDataReceived(HexFormat.of().formatHex(frame, frame.length - 1, frame.length));
		assertFalse(downloader.receiving);
		assertEquals(new String(text, StandardCharsets.UTF_8), downloader.getFullMessage());
	}
}
