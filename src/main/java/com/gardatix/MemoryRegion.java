package com.gardatix;

import com.Framework.DeviceUtils;

public class MemoryRegion
{
	private final String name;
	private final int startAddress;
	private final int size;
	final MemoryConfigLoader owner;

	public MemoryRegion(MemoryConfigLoader owner, String name, String startAddress, String size)
	{
		this.owner = owner;
		this.name = name;
		// Text left after stripHexPrefix is parsed as an unsigned 32-bit base 16 value into an int: "20000000" gives
		// 536870912, while "80000000" or higher is kept as the same 32-bit pattern (a negative int).
		this.startAddress = Integer.parseUnsignedInt(DeviceUtils.stripHexPrefix(startAddress), 16);
		this.size = Integer.parseUnsignedInt(DeviceUtils.stripHexPrefix(size), 16);
	}

	public String getName()
	{
		return name;
	}

	public int getStartAddress()
	{
		return startAddress;
	}

	public int getSize()
	{
		return size;
	}
}
