/*
 * Two-entry list of -1 values returned by parseRange when the address is not valid hex.
 */
package com.m.d.memory;

import java.util.ArrayList;

class InvalidAddressResult extends ArrayList {
	private static final long serialVersionUID = 1L;
	final MemoryMapBase owner;

	InvalidAddressResult(MemoryMapBase owner) {
		this.owner = owner;

		add(-1);
		add(-1);
	}
}
