/*
 * Help spec listing -chip as the only mandatory flag, with an empty optional list, under the keys
 * Mandatory and Optional.
 */
package com.Framework.help;

import java.util.HashMap;

class Family5xxHelpOptions extends HashMap {
	
	private static final long serialVersionUID = 1L;
	
	final CommandRegistry registry;

	Family5xxHelpOptions(CommandRegistry registry) {

		super();

		this.registry = registry;
		
		put("Mandatory", new String[]{"-chip"});
		put("Optional", new String[] {});
	}
}
