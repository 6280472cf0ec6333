/*
 * Option table whose Optional array includes -offset and -simulate but not
 * -writeReadOnlyOTPHeaderFields; Mandatory requires -type, -chip, the -com_port||-jtag entry, -cmd
 * and -file.
 */
package com.Framework.help;

import java.util.HashMap;

class FirmwareSimulateOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandRegistry owner;
	
	FirmwareSimulateOptions(final CommandRegistry owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-file"}); 
		this.put("Optional", new String[]{"-sdk","-baudrate","-gpio","-uart","-firmware","-offset","-y","-nomessages","-simulate"});
	}
}
