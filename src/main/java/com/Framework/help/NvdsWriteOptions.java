/*
 * Option table requiring -data; its Optional array carries -nvds_address_offset next to -offset,
 * plus -writeReadOnlyOTPHeaderFields and -simulate.
 */
package com.Framework.help;

import java.util.HashMap;

class NvdsWriteOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandRegistry owner;
	
	NvdsWriteOptions(final CommandRegistry owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-data"});
		this.put("Optional", new String[]{"-sdk","-baudrate","-gpio","-uart","-firmware","-offset","-nvds_address_offset","-y","-nomessages","-writeReadOnlyOTPHeaderFields","-simulate"});
	}
}
