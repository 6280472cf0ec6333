/*
 * Maps key 47F78 to a StartMarkerMap and 47F70 to a ChipValueMap.
 */
package com.Framework;

import java.util.HashMap;

class SelectionMap extends HashMap{
	private static final long serialVersionUID = 1L;
	
	SelectionMap()
	{
		put("47F78", new StartMarkerMap(this));
		put("47F70", new ChipValueMap(this));
	}
}
