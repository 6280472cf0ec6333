/*
 * Option table mapping Mandatory and Optional to flag-name arrays, with -cmd and -file required
 * beside -type, -chip and the -com_port||-jtag entry.
 */
package com.Framework.help;

import java.util.HashMap;

class FirmwareLoadOptions extends HashMap {

    private static final long serialVersionUID = 1L;
	final CommandRegistry owner;

	FirmwareLoadOptions(final CommandRegistry owner) {
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-file"}); 
		this.put("Optional", new String[]{"-sdk","-baudrate","-gpio","-uart","-firmware","-y","-nomessages"});
	}
}
