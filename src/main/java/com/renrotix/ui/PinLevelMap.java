package com.renrotix.ui;

import com.Framework.ProgrammingInterface;
import com.Framework.SignalLevel;

import java.util.AbstractMap;
import java.util.HashMap;

/**
 * Container with predefined map {@link HashMap}.
 * It maps each programming interface to a flag and a signal level.
 */
class PinLevelMap extends HashMap

{
	private static final long serialVersionUID = 1L;

	/**
	 * UART maps to (true, HIGH) and JTAG to (false, LOW). Other interfaces have no entry, so get
	 * returns null for them.
	 */
	PinLevelMap() {
	    put(ProgrammingInterface.UART, new AbstractMap.SimpleEntry<>(Boolean.TRUE, SignalLevel.HIGH));
	    put(ProgrammingInterface.JTAG, new AbstractMap.SimpleEntry<>(Boolean.FALSE, SignalLevel.LOW));
	  }
	
}
