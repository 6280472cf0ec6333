/*
 * Marks whether each of the three register-control options has been accepted. All start false, and
 * RegisterControlOptions.set switches one to true on success.
 */
package com.Framework.commands.options;

import java.util.HashMap;

class RegisterControlFlags extends HashMap {

	private static final long serialVersionUID = 1L;	
	final RegisterControlOptions owner;
	
	RegisterControlFlags(RegisterControlOptions owner) {
		this.owner = owner;
		put("-sys_ctrl_reg", 	Boolean.valueOf(false));
		put("-gp_ctrl_reg",		Boolean.valueOf(false));
		put("-close", 			Boolean.valueOf(false));
	}
}
