/*
 * Map passed to the DockPanel constructor by XtalTestPanel. It pairs UART with true and HIGH and
 * JTAG with false and LOW; other interfaces get no entry.
 */
package com.jaltavan;

import com.Framework.ProgrammingInterface;
import com.Framework.SignalLevel;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

class CommandMap extends HashMap<ProgrammingInterface, Map.Entry<Boolean, SignalLevel>> {
  private static final long serialVersionUID = 1L;

  CommandMap() {
    super();
    put(ProgrammingInterface.UART, new AbstractMap.SimpleEntry<Boolean, SignalLevel>(true,
        SignalLevel.HIGH));
    put(ProgrammingInterface.JTAG, new AbstractMap.SimpleEntry<Boolean, SignalLevel>(false,
        SignalLevel.LOW));
  }
}
