/*
 * Holds the parsed register bytes, which are null until set, and the -close Boolean, which starts
 * false so that isClose can unbox it.
 */
package com.Framework.commands.options;

import java.util.HashMap;

class RegisterControlValues extends HashMap {
	
	final RegisterControlOptions owner;
	
	private static final long serialVersionUID = 1L;

	RegisterControlValues(RegisterControlOptions owner) {
		super();
		this.owner = owner;
		put("-sys_ctrl_reg",	null);
		put("-gp_ctrl_reg", 	null);
		put("-close",			false);
	}
}
