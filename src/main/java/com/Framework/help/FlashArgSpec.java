package com.Framework.help;

import java.util.HashMap;

/**
 * Mandatory and optional arguments of the flash commands.
 */
class FlashArgSpec extends HashMap {
	/** Version id for serialization. */
	private static final long serialVersionUID = 1L;
	/** The owner. */
	final CommandRegistry owner;
	
	FlashArgSpec(CommandRegistry owner) {
		super();
		this.owner = owner;
		// Same mandatory set as file commands. The optional names add -verify and -bootable and
		// drop -length.
		put("Mandatory", new String[] { "-type", "-chip", "-com_port||-jtag", "-cmd", "-file" });
		put("Optional", new String[] { 
				"-sdk", "-baudrate", "-gpio", "-uart", "-firmware", "-offset", "-y", "-nomessages", 
				"-clk","-cs","-miso","-mosi","-max","-verify", "-bootable" });
	}
}
