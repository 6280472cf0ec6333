// SPI/EEPROM erase over UART: the erase frame carries the address and sector count and the port opens at the UART speed;
// the Proprietary Header Programmer's Erase and Burn erases through the same frame; a range starting inside a sector
// erases every sector it touches.
package com.m.d.memory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.Constants;
import com.Framework.D2Setup;
import com.Framework.MemoryType;
import com.Framework.ScriptedPort;
import com.Framework.docking.ToolType;
import com.m.PinConfig;
import com.m.memory.AbstractMemoryDevice;
import com.m.memory.MemoryTarget;

import java.nio.ByteBuffer;
import java.util.ArrayList;


import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** SPI Flash Programmer erase over UART: the pins, then one frame with the start address and the sector count, at the UART's baud rate. */
class SectorMemoryTest
{
	@AfterEach
	void restore() throws Exception
	{
		D2Setup.restore();
	}

	@Test
	void eraseSendsAddressAndSectorCountAtTheUartSpeed() throws Exception
	{
		D2Setup.chip("DA14580");
		PinConfig.getInstance().load();
		ArrayList<Integer> bauds = new ArrayList<Integer>();
		ScriptedPort port = new ScriptedPort("SIM0", w -> D2Setup.frame(0, Constants.RESP_OK))
		{
			@Override
			public boolean setParams(int baudRate, int dataBits, int stopBits, int parity)
			{
				bauds.add(baudRate);
				return true;
			}
		};
		D2Setup.uart(port);
		assertTrue(new SectorMemory(ToolType.SPI, MemoryType.SPI).transfer(0x2000, 0x1000, 0x20000, 0x1000, false));

		byte[] last = port.lastFrame();
		// command, start address, sectors: 0x2000 up to End 0x3000 inclusive
		assertEquals(Constants.CMD_SET_PARAMS, last[0]);
		assertEquals(0x2000, ByteBuffer.wrap(last, 1, 4).getInt());
		assertEquals(2, ByteBuffer.wrap(last, 5, 2).getShort());
		assertTrue(bauds.stream().allMatch(b -> b == PinConfig.getInstance().getBaudRate()), "baud rates set: " + bauds);
	}

	/** Erase and Burn of the Proprietary Header Programmer: its SPI memory erases the sectors of the header's range. */
	@Test
	void proprietaryHeaderEraseIsASectorErase() throws Exception
	{
		D2Setup.chip("DA14580");
		PinConfig.getInstance().load();
		ScriptedPort port = new ScriptedPort("SIM0", w -> D2Setup.frame(0, Constants.RESP_OK));
		D2Setup.uart(port);
		assertTrue(((MemoryTarget) AbstractMemoryDevice.createFor(ToolType.MP)).transferDefault(0x8000, 16, false));

		byte[] last = port.lastFrame();
		assertEquals(Constants.CMD_SET_PARAMS, last[0]);
		assertEquals(0x8000, ByteBuffer.wrap(last, 1, 4).getInt());
		assertEquals(1, ByteBuffer.wrap(last, 5, 2).getShort());

		// it counts the sectors as the SPI memory does: 0x4800..0x57FF is two
		assertTrue(((MemoryTarget) AbstractMemoryDevice.createFor(ToolType.MP)).transferDefault(0x4800, 0xFFF, false));
		assertEquals(0x4800, ByteBuffer.wrap(port.lastFrame(), 1, 4).getInt());
		assertEquals(2, ByteBuffer.wrap(port.lastFrame(), 5, 2).getShort());
	}

	/** Flash Code Erase, Start 0x5800, End 0x67FF on DA14531: both sectors the range touches. */
	@Test
	void flashCodeEraseInsideASectorErasesEverySectorItTouches() throws Exception
	{
		D2Setup.chip("DA14531");
		PinConfig.getInstance().load();
		ScriptedPort port = new ScriptedPort("SIM0", w -> D2Setup.frame(0, Constants.RESP_OK));
		D2Setup.uart(port);
		assertTrue(((MemoryTarget) AbstractMemoryDevice.createFor(ToolType.FCODE)).transferDefault(0x5800, 0x67FF - 0x5800, false));
		assertEquals(0x5800, ByteBuffer.wrap(port.lastFrame(), 1, 4).getInt());
		assertEquals(2, ByteBuffer.wrap(port.lastFrame(), 5, 2).getShort());
	}
}
