package com.Framework.help;

import java.util.HashMap;

/**
 * Mandatory and optional arguments of the erase commands.
 */
class EraseArgSpec extends HashMap {
	/** Version id for serialization. */
	private static final long serialVersionUID = 1L;
	/** The owner. */
	final CommandRegistry owner;
	
	EraseArgSpec(CommandRegistry owner) {
		super();
		this.owner = owner;
		// No -file is required. The optional names add -sectors, -end and -verify for range and
		// check options.
		put("Mandatory", new String[] { "-type", "-chip", "-com_port||-jtag", "-cmd" });
		put("Optional", new String[] { "-sdk", "-baudrate", "-gpio", "-uart", "-firmware", "-y", "-nomessages", "-offset", 
				"-sectors", "-end", "-clk","-cs","-miso","-mosi","-max","-verify" });
	}
}
