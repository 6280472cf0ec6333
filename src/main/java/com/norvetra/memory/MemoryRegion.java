/*
 * Holds one named memory region with its start address and size, both parsed from hex text at
 * construction, plus a reference to the DeviceMemoryMap that created it.
 */
package com.norvetra.memory;

import com.Framework.DeviceUtils;

public class MemoryRegion {

	private final String name;
	private final long start;
	private final int size;
	
	final DeviceMemoryMap owner;
	
	public MemoryRegion(DeviceMemoryMap memMap, String name, String start, String size ) {
		this.owner = memMap;
		this.name = name;
		this.start = Long.parseLong(DeviceUtils.stripHexPrefix(start), 16);
		// Integer.parseInt with radix 16 throws for sizes above 7FFFFFFF, while the start address
		// is parsed as a long.
		this.size = Integer.parseInt(DeviceUtils.stripHexPrefix(size), 16);
	}
	
	public String getName() {
		return name;
	}

	public long getStart() {
		return start;
	}

	public int getSize() {
		return size;
	}

}
