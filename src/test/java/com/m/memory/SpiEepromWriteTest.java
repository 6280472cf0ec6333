package com.m.memory;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.Constants;
import com.Framework.D2Setup;
import com.Framework.ScriptedPort;
import com.Framework.docking.ToolType;
import com.m.PinConfig;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** SPI Flash, EEPROM and Proprietary Header (SPI bus) Programmer writes over UART: pins configured first, then the data frame at the external memory address. */
class SpiEepromWriteTest
{
	@AfterEach
	void restore() throws Exception
	{
		D2Setup.restore();
	}

	@Test
	void writeConfiguresThePinsThenSendsTheDataAtTheExternalMemoryAddress() throws Exception
	{
		D2Setup.chip("DA14580");
		PinConfig.getInstance().load();
		byte[] data = { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		int address = Constants.SPI_BASE_ADDRESS + 0x100;
		for (ToolType type : new ToolType[] { ToolType.SPI, ToolType.EEPROM, ToolType.MP })
		{
			ScriptedPort port = new ScriptedPort("SIM0", w -> D2Setup.frame(0, Constants.RESP_OK));
			D2Setup.uart(port);
			assertTrue(AbstractMemoryDevice.createFor(type).writeBytes(0x100, data), type.name());

			List<byte[]> frames = port.frames();
			byte[] write = frames.get(frames.size() - 1);
			byte command = type == ToolType.EEPROM ? Constants.CMD_WRITE_EEPROM : Constants.CMD_WRITE_SPI;
			byte[] head = ByteBuffer.allocate(7).put(command).putInt(address).putShort((short) data.length).array();
			assertArrayEquals(head, Arrays.copyOf(write, 7), type.name());
			assertArrayEquals(data, Arrays.copyOfRange(write, 7, write.length));
			assertTrue(type == ToolType.SPI || frames.size() == 2, "a change of bus sets its pins up again before the data frame");
		}
	}
}
