package com.Framework.help;

import java.util.HashMap;

/**
 * Mandatory and optional arguments of the file commands.
 */
class FileArgSpec extends HashMap {
	/** Version id for serialization. */
	private static final long serialVersionUID = 1L;
	/** The owner. */
	final CommandRegistry owner;
	
	FileArgSpec(CommandRegistry owner) {
		super();
		this.owner = owner;
		// "-com_port||-jtag" accepts either name. Each of these entries must appear, and optional
		// entries are limited by count.
		put("Mandatory", new String[] { "-type", "-chip", "-com_port||-jtag", "-cmd", "-file" });
		put("Optional", new String[] { 
				"-sdk", "-baudrate", "-gpio", "-uart", "-firmware", "-offset", "-length", "-y", "-nomessages",
				"-clk","-cs","-miso","-mosi","-max" });
	}
}
