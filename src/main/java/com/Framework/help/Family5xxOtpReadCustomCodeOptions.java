/*
 * Help spec with five mandatory entries, including -cmd and -file. One entry joins -com_port and
 * -jtag with ||. Nine optional flags are listed.
 */
package com.Framework.help;

import java.util.HashMap;

class Family5xxOtpReadCustomCodeOptions extends HashMap {
	
	private static final long serialVersionUID = 1L;

	final CommandRegistry registry;
	
	Family5xxOtpReadCustomCodeOptions(CommandRegistry registry) {

		super();

		this.registry = registry;
		
		put("Mandatory", 	new String[]{"-type", "-chip", "-com_port||-jtag", "-cmd", "-file"});
		put("Optional",		new String[]{"-sdk", "-baudrate", "-gpio", "-uart", "-firmware", "-offset", "-length", "-y", "-nomessages"});
	}
}
