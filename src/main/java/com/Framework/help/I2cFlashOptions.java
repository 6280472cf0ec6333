/*
 * Option table with the same mandatory flags as I2cFlashBaseOptions; its Optional array swaps
 * -base_addr for -bank and adds -block_size.
 */
package com.Framework.help;

import java.util.HashMap;

class I2cFlashOptions extends HashMap {

    private static final long serialVersionUID = 1L;
	final CommandRegistry owner;

	I2cFlashOptions(final CommandRegistry owner) {
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-initiator","-receiver","-file"}); 
		this.put("Optional", new String[]{"-sdk","-memtype","-bank","-i2c_addr","-block_size","-y","-nomessages","-scl","-sda","-cs","-sck","-miso","-mosi","-initiator_jtag"});
	}
}
