// SPI/EEPROM erase over UART: the erase frame carries the address and sector count and the port opens at the UART speed;
// the Proprietary Header Programmer's Erase and Burn erases through the same frame.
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
		// command, start address, sectors: (length / 4096) + 1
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
	}
}
