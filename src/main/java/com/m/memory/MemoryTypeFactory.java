/*
 * Maps each tool type to the memory device that handles it. OI, OP and OTP go to OtpMemoryBase,
 * MP, SPI and EEPROM get a direct instance, and the remaining types go to dispatcher, builder or
 * partition factories.
 */
package com.m.memory;

import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.MemoryType;
import com.Framework.docking.ToolType;
import com.m.d.memory.DefaultFlash;
import com.m.d.memory.EepromFlash;
import com.m.d.memory.FlashDispatcher;
import com.m.d.memory.MemoryDispatcher;
import com.m.d.memory.PartitionManager;
import com.m.d.memory.RawMemory;
import com.m.d.memory.SectorMemory;
import com.pridarix.memory.OtpMemoryBase;
import com.galvatro.keys.DeviceImageBuilder;

final class MemoryTypeFactory
{
	public static AbstractMemoryDevice create(ToolType tt)
	{
		if (tt != null)
		{
			switch (tt)
			{
				case OI:
				case OP:
				case OTP:
					return OtpMemoryBase.create(tt);

				case MP: 
					return new EepromFlash(tt, MemoryType.SPI);

				case SPI: 
					return new SectorMemory(tt, MemoryType.SPI);

				case EEPROM: 
					return new RawMemory(tt, MemoryType.EEPROM);

				// QSPIN depends on the chip family: for DA1470x and DA1459x it is built the same
				// way as QSPI; for any other family it becomes a DefaultFlash on the SPI bus.
				case QSPIN:
					// DA1470x/DA1459x NVPARAMS addresses are memory-map windows, as the QSPI tool's.
					if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))
						return DeviceImageBuilder.create(tt);
					return new DefaultFlash(tt, MemoryType.SPI);

				case FCODE:
					return FlashDispatcher.create(tt);

				case FDATA:
					return MemoryDispatcher.create(tt);

				case QSPI:
					return DeviceImageBuilder.create(tt);

				case PART:
					return PartitionManager.create(tt);
			}
		}
		
		// A null tool type, or one with no case above, yields null, which createFor passes back
		// unchanged.
		return null;		
	}
}
