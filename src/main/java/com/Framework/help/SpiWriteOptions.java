/*
 * Option table requiring -data; its Optional array adds -clk, -cs, -miso, -mosi and -max to the
 * offset-load list.
 */
package com.Framework.help;

import java.util.HashMap;

class SpiWriteOptions extends HashMap {

    private static final long serialVersionUID = 1L;
	final CommandRegistry owner;

	SpiWriteOptions(final CommandRegistry owner) {
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-data"}); 
		this.put("Optional", new String[]{"-sdk","-baudrate","-gpio","-uart","-firmware","-offset","-y","-nomessages","-clk","-cs","-miso","-mosi","-max"});
	}
}
