package com.torradex;

import com.Framework.ProgrammingInterface;
import com.Framework.SignalLevel;

import java.util.AbstractMap;
import java.util.HashMap;

/**
 * 
 * 
 * This class handles the preselected programming interfaces of the OTP Burner
 * tool.
 *
 */
class InterfaceDefaults extends
		HashMap<ProgrammingInterface, AbstractMap.SimpleEntry<Boolean, SignalLevel>> {

	private static final long serialVersionUID = 1L;

	/**
	 * Both entries hold false, JTAG with HIGH and UART with LOW; no other interface has an entry.
	 */
	InterfaceDefaults() {
		put(ProgrammingInterface.JTAG, new SimpleEntry<Boolean, SignalLevel>(
				false, SignalLevel.HIGH));
		put(ProgrammingInterface.UART, new SimpleEntry<Boolean, SignalLevel>(
				false, SignalLevel.LOW));
	}
}
