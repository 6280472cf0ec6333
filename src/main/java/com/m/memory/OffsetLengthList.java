/*
 * Provides parseRange's error result: a two-element list with length and offset both set to -1.
 */
package com.m.memory;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
class OffsetLengthList extends ArrayList
{
	private static final long serialVersionUID = 1L;
	final AbstractMemoryDevice owner;

	@SuppressWarnings("unchecked")
	OffsetLengthList(AbstractMemoryDevice owner)
	{
		this.owner = owner;
		add(-1);
		add(-1);
	}
}
