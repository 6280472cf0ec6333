package com.Framework.help;

import java.util.HashMap;

/**
 * Mandatory and optional arguments of the basic commands.
 */
class BasicArgSpec extends HashMap {
	/** Version id for serialization. */
	private static final long serialVersionUID = 1L;
	/** The owner collection. */
	final CommandRegistry owner;

	/**
	 * Puts the basic (essential) arguments 'key-value' in the Hash Map
	 * 
	 * @param owner
	 *            the owner collection
	 */
	BasicArgSpec(CommandRegistry owner) {
		super();
		this.owner = owner;
		// validateArguments reads these two keys. All four mandatory names are required, and only
		// -y and -nomessages may be added.
		put("Mandatory", new String[] { "-chip", "-type", "-com_port", "-cmd" });
		put("Optional", new String[] { "-y", "-nomessages" });
	}
}
