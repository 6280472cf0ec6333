/*
 * Holds a default setting for each of two programming interfaces as a Boolean paired with a signal
 * level. UART maps to true with HIGH, and JTAG maps to false with LOW.
 */
package com.ixreno;

import com.Framework.ProgrammingInterface;
import com.Framework.SignalLevel;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

class PortDefaults extends HashMap<ProgrammingInterface, Map.Entry<Boolean, SignalLevel>>{
	private static final long serialVersionUID = 1L;

	PortDefaults(){
		super();
		put(ProgrammingInterface.UART, new AbstractMap.SimpleEntry<Boolean, SignalLevel>(true, SignalLevel.HIGH));
		put(ProgrammingInterface.JTAG, new AbstractMap.SimpleEntry<Boolean, SignalLevel>(false, SignalLevel.LOW));
	}
}
