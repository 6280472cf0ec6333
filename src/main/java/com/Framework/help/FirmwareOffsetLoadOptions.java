/*
 * Option table with the same Mandatory flags as FirmwareLoadOptions; its Optional array adds
 * -offset, placed between -firmware and -y.
 */
package com.Framework.help;

import java.util.HashMap;

class FirmwareOffsetLoadOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandRegistry owner;
	
	FirmwareOffsetLoadOptions(final CommandRegistry owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-file"}); 
		this.put("Optional", new String[]{"-sdk","-baudrate","-gpio","-uart","-firmware","-offset","-y","-nomessages"});
	}
}
