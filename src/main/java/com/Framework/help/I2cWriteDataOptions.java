/*
 * Option table requiring -data rather than -file, with -scl, -sda and -max added to the
 * offset-load optional flags.
 */
package com.Framework.help;

import java.util.HashMap;

class I2cWriteDataOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandRegistry owner;
	
	I2cWriteDataOptions(final CommandRegistry owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-data"}); 
		this.put("Optional", new String[]{"-sdk","-baudrate","-gpio","-uart","-firmware","-offset","-y","-nomessages","-scl","-sda","-max"});
	}
}
