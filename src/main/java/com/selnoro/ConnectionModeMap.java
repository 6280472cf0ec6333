/*
 * Maps each programming interface to a pair of a false flag and a signal level, HIGH for JTAG and
 * LOW for UART. FirmwareDownloadPanel hands this map to DockPanel.
 */
package com.selnoro;

import com.Framework.ProgrammingInterface;
import com.Framework.SignalLevel;

import java.util.AbstractMap;
import java.util.HashMap;

class ConnectionModeMap extends HashMap
{
	private static final long serialVersionUID = 1L;

	ConnectionModeMap()
    {
    	put(ProgrammingInterface.JTAG,	 	new AbstractMap.SimpleEntry<>(false, SignalLevel.HIGH));
    	put(ProgrammingInterface.UART,		new AbstractMap.SimpleEntry<>(false, SignalLevel.LOW));
    }
}
