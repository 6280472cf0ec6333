package com.ralberia;

import com.Framework.ProgrammingInterface;
import com.Framework.SignalLevel;

import java.util.HashMap;

/**
 * Maps each programming interface to a flag and a signal level.
 */
class ModeMap extends HashMap{
    private static final long serialVersionUID = 1L;

    /**
     * Only UART and JTAG are mapped; get() on any other interface returns null.
     */
    ModeMap() {
        put(ProgrammingInterface.UART, new SimpleEntry(true, SignalLevel.HIGH));
        put(ProgrammingInterface.JTAG, new SimpleEntry(false, SignalLevel.LOW));
    }
}
