package com.lorravo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.ChipFamily;
import com.Framework.DataType;
import com.Framework.SampleRate;
import com.Framework.SmartSnippetsTool;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.sun.jna.Pointer;
import com.torvinor.trace.AbstractCurrentTrace;
import com.v.acquisition.AcquisitionThread;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Bytes as the measurement module sends them, read through the FTDI manager and turned into trace samples by the
 * acquisition thread of a command-line capture (no windows, so no trigger rules).
 */
class PmmFrameTest
{
	private static final double LSB = 4.0 / 32767;

	private final int[] read = new int[1];

	private static ChipFamily startFamily;

	@BeforeAll
	static void start()
	{
		AbstractMain.setProduct(SmartSnippetsTool.ToolBox);
		startFamily = AbstractMain.getChipFamily();
	}

	@AfterAll
	static void stop()
	{
		AbstractMain.setChipFamily(startFamily);
	}

	@AfterEach
	void restore()
	{
		ProgrammerMain.setPmm2(false);
		ProgrammerMain.setChipDetectEnabled(true);
	}

	/** The module at the other end of the USB link: its bytes wait in the receive queue of the D2XX library. */
	private FTDIManager module(byte[] bytes)
	{
		FTDIManager manager = new FTDIManager();
		manager.ftd2xx = (FTD2XX) Proxy.newProxyInstance(FTD2XX.class.getClassLoader(), new Class[] {FTD2XX.class}, (proxy, method, args) ->
		{
			if (method.getName().equals("FT_GetQueueStatus"))
			{
				((Pointer) args[1]).setInt(0, bytes.length - read[0]);
			}
			else if (method.getName().equals("FT_Read"))
			{
				int n = Math.min((Integer) args[2], bytes.length - read[0]);
				((Pointer) args[1]).write(0, bytes, read[0], n);
				((Pointer) args[3]).setInt(0, n);
				read[0] += n;
			}
			return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
		});
		return manager;
	}

	private static AbstractCurrentTrace trace(ChipFamily family, DataType type)
	{
		AbstractMain.setChipFamily(family);
		AbstractCurrentTrace t = AbstractCurrentTrace.createTrace(family, type.toString(), 1, SampleRate._128kSamples);
		t.setSignalType(type);
		t.configure(1, SampleRate._128kSamples);
		return t;
	}

	/** One 11-byte PMM2 frame: trigger word, two status bytes, then four big-endian 16-bit channels. */
	private static byte[] frame(int trigger, int ch1, int ch2)
	{
		return new byte[] {(byte) trigger, 0, 0, (byte) (ch1 >> 8), (byte) ch1, (byte) (ch2 >> 8), (byte) ch2, 0, 0, 0, 0};
	}

	@Test
	void pmm2FramesBecomeCurrentAndTriggerSamples() throws Exception
	{
		ProgrammerMain.setPmm2(true);
		ProgrammerMain.setChipDetectEnabled(false);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(frame(0x01, 4096, 10));
		out.write(frame(0x03, 4096, 1000));
		out.write(frame(0x80, 0, 0));
		out.write(frame(0x01, 4096, 10));
		out.write(new byte[] {1, 2, 3, 4, 5});
		FTDIManager module = module(out.toByteArray());
		AbstractCurrentTrace current = trace(ChipFamily.DA1469x, DataType.Current);
		AbstractCurrentTrace digital = trace(ChipFamily.DA1469x, DataType.Digital);
		current.setStopEnabled(true);
		current.setLimitTime(2.5 * current.sampleInterval);
		new AcquisitionThread(current, digital, null, null, module, false).run();
		// whole frames only: the 5 trailing bytes stay queued
		assertEquals(44, read[0]);
		assertEquals(3, current.size());
		assertEquals(4096 * LSB / 5052.6 * 1e3, current.getSample(0).getValue(), 1e-9);
		assertEquals(1000 * LSB / 6.1136 * 1e3, current.getSample(1).getValue(), 1e-9);
		assertEquals(0.0, current.getSample(2).getValue());
		assertEquals(2 * current.sampleInterval, current.getSample(2).getTime(), 1e-12);
		assertEquals(4, digital.size());
		assertEquals(3.0, digital.getSample(1).getValue());
		assertEquals(128.0, digital.getSample(2).getValue());
		// both channels of a sample are summed over time
		assertEquals((4096 * LSB / 5052.6 * 2) * current.sampleInterval, current.getSumX(), 1e-15);
	}

	@Test
	void pmm1SamplesAre24BitCountsScaledByMultiplierAndOffset()
	{
		ProgrammerMain.setChipDetectEnabled(false);
		byte[] bytes = {0x7F, (byte) 0xFF, (byte) 0xFF, 0x40, 0, 0, 0, 0, 0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x7F, (byte) 0xFF, (byte) 0xFF, 9};
		FTDIManager module = module(bytes);
		module.setMultiplier(10);
		module.setOffset(0.5);
		AbstractCurrentTrace current = trace(ChipFamily.DA1458x, DataType.Current);
		current.setStopEnabled(true);
		current.setLimitTime(3.5 * current.sampleInterval);
		new AcquisitionThread(current, null, null, null, module, false).run();
		assertEquals(15, read[0]);
		assertEquals(4, current.size());
		assertEquals(25.5, current.getSample(0).getValue(), 1e-9);
		assertEquals(2.5 * 4194304 / 8388607 * 10 + 0.5, current.getSample(1).getValue(), 1e-9);
		assertEquals(0.0, current.getSample(2).getValue());
		// FF FF FF is the signed count -1
		assertEquals(-2.5 / 8388607 * 10 + 0.5, current.getSample(3).getValue(), 1e-12);
	}

	/** The module answering the serial-engine commands: 0xFA and the opcode for a lone bad opcode, its EEPROM for a 256-byte read. */
	private static FTDIManager engine(byte[] eeprom)
	{
		ArrayDeque<Byte> queue = new ArrayDeque<Byte>();
		FTDIManager manager = new FTDIManager();
		manager.ftd2xx = (FTD2XX) Proxy.newProxyInstance(FTD2XX.class.getClassLoader(), new Class[] {FTD2XX.class}, (proxy, method, args) ->
		{
			if (method.getName().equals("FT_Write"))
			{
				byte[] cmd = ((Pointer) args[1]).getByteArray(0, (Integer) args[2]);
				if (cmd.length == 1)
				{
					queue.add((byte) 0xFA);
					queue.add(cmd[0]);
				}
				else if (new String(cmd, StandardCharsets.ISO_8859_1).contains("\u0020\u00FF\u0000"))
				{
					for (byte b : eeprom)
					{
						queue.add(b);
					}
				}
				((Pointer) args[3]).setInt(0, cmd.length);
			}
			else if (method.getName().equals("FT_GetQueueStatus"))
			{
				((Pointer) args[1]).setInt(0, queue.size());
			}
			else if (method.getName().equals("FT_Read"))
			{
				int n = Math.min((Integer) args[2], queue.size());
				for (int i = 0; i < n; i++)
				{
					((Pointer) args[1]).setByte(i, queue.poll());
				}
				((Pointer) args[3]).setInt(0, n);
			}
			return method.getReturnType() == int.class ? 0 : null;
		});
		return manager;
	}

	@Test
	void moduleIsVersion2OnlyWithTheMarkerAndBoardIdInItsEeprom() throws Exception
	{
		Method platform = AbstractMain.class.getDeclaredMethod("detectPlatform");
		platform.setAccessible(true);
		platform.invoke(null);
		byte[] eeprom = new byte[256];
		Arrays.fill(eeprom, (byte) 0xFF);
		eeprom[0] = eeprom[1] = (byte) 0xA5;
		System.arraycopy("50029".getBytes(StandardCharsets.US_ASCII), 0, eeprom, 24, 5);
		assertTrue(engine(eeprom).detectPmm2());
		eeprom[28] = '8';
		assertFalse(engine(eeprom).detectPmm2());
		// an erased EEPROM, as the first module version has
		Arrays.fill(eeprom, (byte) 0xFF);
		assertFalse(engine(eeprom).detectPmm2());
	}
}
