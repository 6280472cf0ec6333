/*
 * Default connection settings keyed by programming interface, filled in the constructor with one
 * entry each for JTAG and UART. BaseDownloadPanel passes a fresh instance of this map to its
 * DockPanel superclass.
 */
package com.renromex;

import com.Framework.ProgrammingInterface;
import com.Framework.SignalLevel;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

/** Connection default parameters */
class ConnectionDefaults extends HashMap<ProgrammingInterface, Map.Entry<Boolean, SignalLevel>>
{
	private static final long serialVersionUID = 1L;

	/** Constructor */
	ConnectionDefaults()
	{
		put(ProgrammingInterface.JTAG, new AbstractMap.SimpleEntry<>(false, SignalLevel.HIGH));
		put(ProgrammingInterface.UART, new AbstractMap.SimpleEntry<>(false, SignalLevel.LOW));
	}
}
