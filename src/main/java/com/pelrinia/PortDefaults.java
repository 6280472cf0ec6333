/*
 * Maps each programming interface to a default flag and signal-level pair, which the OTP burn
 * panel hands to its dock panel base class.
 */
package com.pelrinia;

import com.Framework.ProgrammingInterface;
import com.Framework.SignalLevel;

import java.util.AbstractMap;
import java.util.HashMap;

/**
 * Default connection values per programming interface
 */
class PortDefaults extends HashMap
{
	private static final long serialVersionUID = 1L;

	PortDefaults()
	{
		// Both entries carry a false flag and differ only in signal level: HIGH for JTAG, LOW for
		// UART.
		put(ProgrammingInterface.JTAG, new AbstractMap.SimpleEntry<Boolean, SignalLevel>(false, SignalLevel.HIGH));
		put(ProgrammingInterface.UART, new AbstractMap.SimpleEntry<Boolean, SignalLevel>(false, SignalLevel.LOW));
	}
}
