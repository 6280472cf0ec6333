/*
 * Option table that requires neither -file nor -data; -bit_value, -verify, -scl, -sda and -max
 * join -baudrate, -gpio and -uart as optional flags.
 */
package com.Framework.help;

import java.util.HashMap;

class UartBitValueOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandRegistry owner;
	
	UartBitValueOptions(final CommandRegistry owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd"});
		this.put("Optional", new String[]{"-sdk","-baudrate","-gpio","-uart","-firmware","-y","-nomessages","-scl","-sda","-max","-bit_value","-verify"});
	}
}
