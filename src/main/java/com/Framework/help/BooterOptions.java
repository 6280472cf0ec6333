/*
 * Option table registered in CommandMap under the single-element path {"booter"}; its Mandatory
 * and Optional keys each map to an array of flag names.
 */
package com.Framework.help;

import java.util.HashMap;

class BooterOptions extends HashMap {

    private static final long serialVersionUID = 1L;
	final CommandMap owner;

	BooterOptions(final CommandMap owner) {
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-file"}); 
		this.put("Optional", new String[]{"-sdk","-y","-nomessages","-close"});
	}
}
