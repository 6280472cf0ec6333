/*
 * Holds one entry, mapping key "start" to the string "A5A5".
 */
package com.Framework;

import java.util.HashMap;

class StartMarkerMap extends HashMap{
	private static final long serialVersionUID = 1L;
	
	StartMarkerMap(SelectionMap selectionMap)
	{
		put("start", "A5A5");
	}
}
