// JTAG link of DA1458x/DA14585_586/DA1453x: the communicator's mailbox actions and results, SWCLK choices and release, against a scripted probe library.
package com.TorriNor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.ChipFamily;
import com.Framework.D2Setup;
import com.Framework.MemoryType;
import com.Framework.PortConnectionManager;
import com.Framework.ToolSettings;
import com.TorriNor.SuperFamily5XX.JTAG_Communicator_DA14585;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.IntUnaryOperator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The DA14585 JTAG mailbox (RW_ACTION 0x07FC7C00, load address 0x07FC8000) against a scripted probe library. */
class JtagMailboxTest
{
	private static final int RW_ACTION = 0x07FC7C00, LOAD = 0x07FC8000;
	private final HashMap<Integer, Byte> memory = new HashMap<>();

	/** A probe library whose target memory is a map; writing RW_ACTION sets RW_RESULT to script(action). */
	private JTAG_Library probe(IntUnaryOperator script)
	{
		return (JTAG_Library) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { JTAG_Library.class }, (p, m, a) -> {
			switch (m.getName())
			{
			case "JLINKARM_WriteMem":
				for (int i = 0; i < (Integer) a[1]; i++)
					memory.put((Integer) a[0] + i, ((byte[]) a[2])[i]);
				if ((Integer) a[0] == RW_ACTION)
					memory.put(RW_ACTION + 8, (byte) script.applyAsInt(((byte[]) a[2])[0]));
				return a[1];
			case "JLINKARM_ReadMem":
				for (int i = 0; i < (Integer) a[1]; i++)
					((byte[]) a[2])[i] = memory.getOrDefault((Integer) a[0] + i, (byte) 0);
				return 0;
			case "JLINKARM_GetSpeedInfo":
				((JTAG_Library.speedInfo) a[0]).BaseFreq = 12_000_000;
				((JTAG_Library.speedInfo) a[0]).MinDiv = 3;
				((JTAG_Library.speedInfo) a[0]).write();
				return null;
			default:
				return m.getReturnType() == void.class ? null : m.getReturnType() == byte.class ? (byte) 0 : m.getReturnType() == char.class ? (char) 0 : 0;
			}
		});
	}

	private byte[] at(int address, int length)
	{
		byte[] b = new byte[length];
		for (int i = 0; i < length; i++)
			b[i] = memory.getOrDefault(address + i, (byte) 0);
		return b;
	}

	@AfterEach
	void restore() throws Exception
	{
		D2Setup.restore();
	}

	@Test
	void otpReadSendsLittleEndianLengthAndOffsetAndTakesDataFromTheLoadAddress()
	{
		byte[] otp = { 1, 2, 3, 4, 5, 6, 7, 8 };
		JTAG_Communicator c = new JTAG_Communicator_DA14585(probe(action -> {
			for (int i = 0; i < otp.length; i++)
				memory.put(LOAD + i, otp[i]);
			return ToolSettings.RESULT_DATA_READY;
		}), null, ChipFamily.DA14585_586);

		assertArrayEquals(otp, c.jtag_read(0x1234, 8, MemoryType.OTP, "OI", false));
		assertArrayEquals(new byte[] { ToolSettings.ACTION_READ_OTP, 0, 8, 0, 0x34, 0x12, 0, 0 }, at(RW_ACTION, 8));
	}

	@Test
	void burnPutsDataAtTheLoadAddressAndFailsOnTheFirmwaresErrorResult()
	{
		byte[] data = { 9, 8, 7, 6 };
		JTAG_Communicator c = new JTAG_Communicator_DA14585(probe(action -> ToolSettings.RESULT_ERROR), null, ChipFamily.DA14585_586);
		assertFalse(c.jtag_burn(data, 0x40, MemoryType.SPI, "SPI", false, false));
		assertArrayEquals(data, at(LOAD, 4));
		assertEquals(ToolSettings.ACTION_BURN_SPI, memory.get(RW_ACTION));

		c = new JTAG_Communicator_DA14585(probe(action -> ToolSettings.RESULT_OK), null, ChipFamily.DA14585_586);
		assertTrue(c.jtag_burn(data, 0x40, MemoryType.EEPROM, "EEPROM", false, false));
	}

	@Test
	void resetDeviceOnDa14585IsTheFirmwaresResetAction() throws Exception
	{
		D2Setup.chip("DA14585");
		new JTAG_Communicator_DA14585(probe(action -> 0), null, ChipFamily.DA14585_586).resetDevice();
		assertEquals(ToolSettings.ACTION_RESET, memory.get(RW_ACTION));
	}

	@Test
	void swclkChoicesAreTheProbesDividedBaseClockFromTheCommonDefaultDown()
	{
		Integer[] speeds = new JTAG_Communicator_DA14585(probe(action -> 0), null, ChipFamily.DA14585_586).getSpeedInfo();
		assertEquals(Arrays.asList(4000, 3000, 2400, 2000), Arrays.asList(speeds).subList(0, 4));
		assertEquals(100, (int) speeds[speeds.length - 1]);
	}

	@Test
	void detectionsReleaseLeavesTheJtagSessionClosedSoTheNextToolConnectsAgain() throws Exception
	{
		D2Setup.chip("DA14585");
		PortConnectionManager framework = new PortConnectionManager();
		TorriNor manager = new TorriNor(null, ChipFamily.DA14585_586);
		manager.setConnected(true);
		framework.setJtagManager(manager);
		framework.release();
		assertFalse(manager.isConnected());
	}
}
