/*
 * Raw HashMap from programming interface to a (Boolean, SignalLevel) pair, passed to the DockPanel
 * constructor: JTAG maps to (false, HIGH) and UART to (false, LOW).
 */
package com.torradex;

import com.Framework.ProgrammingInterface;
import com.Framework.SignalLevel;

import java.util.AbstractMap;
import java.util.HashMap;

class InterfaceModeMap extends HashMap
{
	private static final long serialVersionUID = 1L;

	InterfaceModeMap()
	{
		put(ProgrammingInterface.JTAG, new AbstractMap.SimpleEntry<Boolean, SignalLevel>(false, SignalLevel.HIGH));
		put(ProgrammingInterface.UART, new AbstractMap.SimpleEntry<Boolean, SignalLevel>(false, SignalLevel.LOW));
	}
}
