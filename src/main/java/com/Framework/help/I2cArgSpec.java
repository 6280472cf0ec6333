package com.Framework.help;

import java.util.HashMap;

/**
 * Mandatory and optional arguments of the I2C commands.
 */
class I2cArgSpec extends HashMap {
	/** Version id for serialization. */
	private static final long serialVersionUID = 1L;
	/** The owner. */
	final CommandRegistry owner;

	I2cArgSpec(CommandRegistry owner) {
		super();
		this.owner = owner;
		// Requires -file like the other transfer commands. The optional names use -scl and -sda
		// instead of the SPI pins.
		put("Mandatory", new String[] { "-type", "-chip", "-com_port||-jtag", "-cmd", "-file" });
		put("Optional", new String[] { 
				"-sdk", "-baudrate", "-gpio", "-uart", "-firmware", "-offset", "-length", "-y", "-nomessages",
				"-scl", "-sda", "-max" });
	}
}
