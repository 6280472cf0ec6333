/*
 * Holds the default per-interface entries passed to the panel's superclass: UART maps to (true,
 * HIGH) and JTAG to (false, LOW). BatchFileBrowseListener checks the UART pair.
 */
package com.app;

import com.Framework.ProgrammingInterface;
import com.Framework.SignalLevel;

import java.util.AbstractMap;
import java.util.HashMap;

class PortSettingsMap extends HashMap {
	private static final long serialVersion = 1L;

	PortSettingsMap() {
		put(ProgrammingInterface.UART, new AbstractMap.SimpleEntry<Boolean, SignalLevel>(true, SignalLevel.HIGH));
		put(ProgrammingInterface.JTAG, new AbstractMap.SimpleEntry<Boolean, SignalLevel>(false, SignalLevel.LOW));
	}

}
