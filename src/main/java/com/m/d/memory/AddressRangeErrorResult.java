/*
 * Two-entry list of -1 values returned by parseRange when the address fits no region.
 */
package com.m.d.memory;

import java.util.ArrayList;

class AddressRangeErrorResult extends ArrayList {
	private static final long serialVersionUID = 1L;
	final MemoryMapBase owner;

	AddressRangeErrorResult(MemoryMapBase owner) {
		this.owner = owner;

		add(-1);
		add(-1);
	}
}
