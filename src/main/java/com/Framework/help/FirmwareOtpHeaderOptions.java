/*
 * Option table whose Optional array extends the offset-load list with
 * -writeReadOnlyOTPHeaderFields and -simulate, while its Mandatory array requires -cmd and -file.
 */
package com.Framework.help;

import java.util.HashMap;

class FirmwareOtpHeaderOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandRegistry owner;
	
	FirmwareOtpHeaderOptions(final CommandRegistry owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-file"}); 
		this.put("Optional", new String[]{"-sdk","-baudrate","-gpio","-uart","-firmware","-offset","-y","-nomessages","-writeReadOnlyOTPHeaderFields","-simulate"});
	}
}
