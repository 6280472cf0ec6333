/*
 * Stores the quote-stripped file names for -input and -params. Both stay null until set accepts
 * them.
 */
package com.Framework.commands.options;

import java.util.HashMap;

class InputParamsValues extends HashMap {
	
	final InputParamsOptions owner;

	private static final long serialVersionUID = 1L;

	InputParamsValues(InputParamsOptions owner) {

		super();
		this.owner = owner;
		put("-input",	null);
		put("-params", 	null);
	}
}
