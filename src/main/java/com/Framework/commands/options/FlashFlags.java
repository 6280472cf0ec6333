/*
 * Starts each flash option name at false. FlashOptions reads these Booleans in isSet and switches
 * one to true only after set accepts a value for it.
 */
package com.Framework.commands.options;

import java.util.HashMap;

class FlashFlags extends HashMap {

	private static final long serialVersionUID = 1L;	
	final FlashOptions owner;

	FlashFlags(FlashOptions owner) {
		
		super();
		this.owner = owner;
		
		put("-chip", 		Boolean.valueOf(false));
		put("-file", 		Boolean.valueOf(false));
		put("-firmware", 	Boolean.valueOf(false));
		put("-cmd", 		Boolean.valueOf(false));
		put("-com_port", 	Boolean.valueOf(false));
		put("-jtag", 		Boolean.valueOf(false));
		put("-nomessages", 	Boolean.valueOf(false));
		
		
	}
}
