/*
 * Option table for CommandMap's {"help"} path, requiring only -chip.
 */
package com.Framework.help;

import java.util.HashMap;

class HelpOptions extends HashMap {

    private static final long serialVersionUID = 1L;
	final CommandMap owner;

	HelpOptions(final CommandMap owner) {
		super();
		this.owner = owner;
		put("Mandatory", new String[] { "-chip" });
		// Optional holds an empty array, not null, so its length is zero.
		put("Optional", new String[0]);
	}
}
