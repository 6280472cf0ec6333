/*
 * Option table requiring -file, whose Optional array adds -verify and -bootable to the -scl, -sda
 * and -max flags on top of the offset-load list.
 */
package com.Framework.help;

import java.util.HashMap;

class UartWriteFirmwareOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandRegistry owner;
	
	UartWriteFirmwareOptions(final CommandRegistry owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-file"}); 
		this.put("Optional", new String[]{"-sdk","-baudrate","-gpio","-uart","-firmware","-offset","-y","-nomessages","-scl","-sda","-max","-verify","-bootable"});
	}
}
