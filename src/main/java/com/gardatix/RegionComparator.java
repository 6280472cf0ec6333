/*
 * Orders region panels by their start-address text as plain strings; since setStartAddress writes
 * fixed-width uppercase hex, this matches unsigned numeric order, e.g. 0x0000FFFF before
 * 0x20000000.
 */
package com.gardatix;

import java.util.Comparator;

class RegionComparator implements Comparator
{
	final RegionListPanel listPanel;

	RegionComparator(RegionListPanel regionListPanel)
	{
		this.listPanel = regionListPanel;
	}

	public int compareByName(MemoryRangePanel region1, MemoryRangePanel region2)
	{
		return region1.getStartAddress().compareTo(region2.getStartAddress());
	}

	@Override
	public int compare(Object region1, Object region2)
	{
		return compareByName((MemoryRangePanel) region1, (MemoryRangePanel) region2);
	}
}
