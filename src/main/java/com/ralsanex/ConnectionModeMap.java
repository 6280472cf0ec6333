package com.ralsanex;

import com.Framework.ProgrammingInterface;
import com.Framework.SignalLevel;

import java.util.AbstractMap;
import java.util.HashMap;

/**
 * This maps each programming interface to a flag and signal-level pair, which is handed to
 * DockPanel.
 */
class ConnectionModeMap extends HashMap {
   private static final long serialVersionUID = 1L;

   ConnectionModeMap() {
      put(ProgrammingInterface.UART, new AbstractMap.SimpleEntry<>(Boolean.TRUE, SignalLevel.HIGH));
      put(ProgrammingInterface.JTAG, new AbstractMap.SimpleEntry<>(Boolean.FALSE, SignalLevel.LOW));
   }
}
