/*
 * Map from group levels 1, 2 and 3 to the look-and-feel colours Table.groupBackground,
 * groupBackground2 and groupBackground3, filled once at construction.
 */
package com.ai.grid.register;

import java.util.HashMap;

import javax.swing.UIManager;

class GroupColorMap extends HashMap {
	private static final long serialVersionUID = 1L;

	final RegisterTreeTable table;

	GroupColorMap(RegisterTreeTable table) {
		super();
		this.table = table;
		// Keys are Integer objects, so lookups must use Integer keys; UIManager returns null for a
		// key the current look and feel does not define.
		put(new Integer(1), UIManager.getColor("Table.groupBackground"));
		put(new Integer(2), UIManager.getColor("Table.groupBackground2"));
		put(new Integer(3), UIManager.getColor("Table.groupBackground3"));
	}
}
