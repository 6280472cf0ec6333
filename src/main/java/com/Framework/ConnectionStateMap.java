package com.Framework;

import java.util.AbstractMap;
import java.util.HashMap;

/**
 * Holds the state of the selectable modes (UART, JTAG and SPI).
 * Each mode maps to an entry of:
 *  		1. a boolean flag which tells if this mode is enabled;
 *  		2. the port name associated with this mode.
 */
@SuppressWarnings("rawtypes")
 class ConnectionStateMap extends HashMap{

	 final PortConnectionManager owner; 
	 /**
	  * Seeds every interface as disabled with a null port, so lookups of the three keys never
	  * return null.
	  */
	 ConnectionStateMap(PortConnectionManager owner){
		 
		 this.owner = owner; 
		 
		 put(ProgrammingInterface.JTAG, new AbstractMap.SimpleEntry<Boolean, String>(false, null));
		 put(ProgrammingInterface.UART, new AbstractMap.SimpleEntry<Boolean, String>(false, null));
		 put(ProgrammingInterface.SPI, new AbstractMap.SimpleEntry<Boolean, String>(false, null));
		 
	}

	private static final long serialVersionUID = 1L;

	
	
}
