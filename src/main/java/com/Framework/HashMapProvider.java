// A program view that keeps, per programming interface, whether it is enabled and its port.
package com.Framework;

import java.util.HashMap;

public interface HashMapProvider
{
	/**
	 * The live map from ProgrammingInterface to a Map.Entry of the enabled flag and the port.
	 */
	HashMap getMap();
}
