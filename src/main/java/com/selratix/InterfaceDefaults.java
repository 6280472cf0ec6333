/*
 * Maps the JTAG and UART interfaces each to a pair of a boolean flag and a signal level, filled
 * once in the constructor.
 */
package com.selratix;

import com.Framework.ProgrammingInterface;
import com.Framework.SignalLevel;

import java.util.AbstractMap;
import java.util.HashMap;

/**
 * Default flag and signal level for each programming interface
 */

class InterfaceDefaults extends HashMap<ProgrammingInterface,
AbstractMap.SimpleEntry<Boolean,SignalLevel>> {

    private static final long serialVersionUID = 1L;
    
    /**
     * Both entries start with the flag false and differ only in level: HIGH for JTAG and LOW for
     * UART.
     */
    InterfaceDefaults() {
	put(ProgrammingInterface.JTAG, new AbstractMap.SimpleEntry<Boolean, SignalLevel>(false, SignalLevel.HIGH));
	put(ProgrammingInterface.UART, new AbstractMap.SimpleEntry<Boolean, SignalLevel>(false, SignalLevel.LOW));
    }
}
