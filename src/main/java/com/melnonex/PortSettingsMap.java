package com.melnonex;

import com.Framework.ProgrammingInterface;
import com.Framework.SignalLevel;

import java.util.AbstractMap;
import java.util.HashMap;

/**
 * Only UART is listed, mapped to true and HIGH.
 */
class PortSettingsMap extends HashMap<ProgrammingInterface, AbstractMap.SimpleEntry<Boolean, SignalLevel>> {
	private static final long serialVersionUID = 1L;

	PortSettingsMap() {
		put(ProgrammingInterface.UART, new AbstractMap.SimpleEntry<Boolean, SignalLevel>(true, SignalLevel.HIGH));
	}
}
