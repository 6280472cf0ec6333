/*
 * HashMap handed to DockPanel by LogDockable, seeded with one entry that maps
 * ProgrammingInterface.NONE to null.
 */
package com.log.console;

import com.Framework.ProgrammingInterface;

import java.util.HashMap;

class ActionOfferMap extends HashMap {
	/**
	 * default serial id
	 */
	private static final long serialVersionUID = 1L;

	ActionOfferMap() {
		put(ProgrammingInterface.NONE, null);
	}
}
