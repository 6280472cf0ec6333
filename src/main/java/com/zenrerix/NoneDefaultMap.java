package com.zenrerix;

import com.Framework.ProgrammingInterface;

import java.util.HashMap;

/** Single-entry HashMap passed to the {@link com.Framework.docking.DockPanel}
 * constructor, keyed on {@link ProgrammingInterface#NONE}. */
class NoneDefaultMap extends HashMap {
	private static final long	serialVersionUID	= 1L;

	/**
	 * NoneDefaultMap is a raw HashMap, so the put is unchecked, hence the suppression.
	 */
	@SuppressWarnings("unchecked")
	NoneDefaultMap() {
		put(ProgrammingInterface.NONE, null);
	}
}
