/*
 * Holds the accepted value for each flash option. Each entry starts as null, so a FlashOptions
 * getter returns null for any option that set never accepted.
 */
package com.Framework.commands.options;

import java.util.HashMap;

class FlashValues extends HashMap {
	
	final FlashOptions owner;
	
	private static final long serialVersionUID = 1L;

	FlashValues(FlashOptions owner) {

		super();
		this.owner = owner;
		put("-chip",		null);
		put("-file", 		null);
		put("-firmware", 	null);
		put("-cmd", 		null);
		put("-com_port", 	null);
		put("-jtag", 		null);
		put("-nomessages", 	null);
	}
}
