/*
 * Option table requiring -initiator and -receiver instead of a -com_port||-jtag entry; optional
 * -scl, -sda, -cs, -sck, -miso and -mosi sit beside -base_addr.
 */
package com.Framework.help;

import java.util.HashMap;

class I2cFlashBaseOptions extends HashMap {

    private static final long serialVersionUID = 1L;
	final CommandRegistry owner;

	I2cFlashBaseOptions(final CommandRegistry owner) {
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-initiator","-receiver","-file"}); 
		this.put("Optional", new String[]{"-sdk","-memtype","-base_addr","-i2c_addr","-y","-nomessages","-scl","-sda","-cs","-sck","-miso","-mosi","-initiator_jtag"});
	}
}
