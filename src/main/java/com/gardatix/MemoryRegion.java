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
		// Text left after stripHexPrefix is parsed as base 16 into a signed int: "20000000" gives
		// 536870912, while "80000000" or higher throws NumberFormatException.
		this.startAddress = Integer.parseInt(DeviceUtils.stripHexPrefix(startAddress), 16);
		this.size = Integer.parseInt(DeviceUtils.stripHexPrefix(size), 16);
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
