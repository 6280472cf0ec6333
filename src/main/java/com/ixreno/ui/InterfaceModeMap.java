package com.ixreno.ui;

import com.Framework.ProgrammingInterface;
import com.Framework.SignalLevel;

import java.util.AbstractMap;
import java.util.HashMap;

/**
 * Helper class. Used for storing UI configuration for every programming mode of the UI.
 */
@SuppressWarnings("rawtypes")
class InterfaceModeMap extends HashMap
{
	private static final long serialVersionUID = 1L;

	/**
	 * Initializes the configuration with default layout. 
	 */
    @SuppressWarnings("unchecked")
	InterfaceModeMap()
	{
		// Keys are ProgrammingInterface values, each mapped to a Boolean and SignalLevel pair.
		// Only UART and JTAG have entries.
		put(ProgrammingInterface.UART, new AbstractMap.SimpleEntry<Boolean, SignalLevel>(Boolean.TRUE, SignalLevel.HIGH));
		put(ProgrammingInterface.JTAG, new AbstractMap.SimpleEntry<Boolean, SignalLevel>(Boolean.FALSE, SignalLevel.LOW));
	}
}
