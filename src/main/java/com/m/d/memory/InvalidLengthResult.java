/*
 * Two-entry list of -1 values returned by parseRange when the length cannot be parsed.
 */
package com.m.d.memory;

import java.util.ArrayList;

class InvalidLengthResult extends ArrayList {
	private static final long serialVersionUID = 1L;
	final MemoryMapBase owner;

	InvalidLengthResult(MemoryMapBase owner) {
		this.owner = owner;

		add(-1);
		add(-1);
	}
	
}
