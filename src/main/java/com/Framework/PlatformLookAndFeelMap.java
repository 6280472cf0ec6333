/*
 * Maps the platform names windows, linux and mac to look-and-feel name strings.
 */
package com.Framework;

import java.util.HashMap;

class PlatformLookAndFeelMap extends HashMap {
	private static final long serialVersionUID = 1L;
	
	PlatformLookAndFeelMap()
	{
		put("windows", "windows");
		put("linux", "gtk+");
		put("mac", "Metal");
	}
}
