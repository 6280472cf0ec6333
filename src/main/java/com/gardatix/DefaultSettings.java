/*
 * Default per-interface settings passed to the dock panel: JTAG and UART both start with the flag
 * false, JTAG with signal level HIGH and UART with LOW.
 */
package com.gardatix;

import com.Framework.ProgrammingInterface;
import com.Framework.SignalLevel;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

class DefaultSettings extends HashMap<ProgrammingInterface, Map.Entry<Boolean, SignalLevel>> {
	private static final long serialVersionUID = 1L;

	DefaultSettings() {
		put(ProgrammingInterface.JTAG, new AbstractMap.SimpleEntry<>(false, SignalLevel.HIGH));
		put(ProgrammingInterface.UART, new AbstractMap.SimpleEntry<>(false, SignalLevel.LOW));
	}
}
