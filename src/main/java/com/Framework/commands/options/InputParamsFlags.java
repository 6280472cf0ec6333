/*
 * Tracks whether -input and -params have been accepted. Both start false until
 * InputParamsOptions.set succeeds for them.
 */
package com.Framework.commands.options;

import java.util.HashMap;

class InputParamsFlags extends HashMap {
	
	private static final long serialVersionUID = 1L;
	final InputParamsOptions owner;

	InputParamsFlags(InputParamsOptions owner) {
		this.owner = owner;
		put("-input", 	Boolean.valueOf(false));
		put("-params",	Boolean.valueOf(false));
	}
}
