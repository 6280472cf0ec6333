/*
 * Maps the DA1458x family label to a PowerParams built with this map.
 */
package com.Framework;

import java.util.HashMap;

class DeviceMap extends HashMap {
	private static final long serialVersionUID = 1L;
	
	DeviceMap()
	{
		put(ChipFamily.DA1458x.getLabel(), new PowerParams(this));
	}
}
