/*
 * Option table for otp write_custom_code, requiring -file and accepting -offset,
 * -writeReadOnlyOTPHeaderFields and -simulate among its optional flags.
 */
package com.Framework.help;

import java.util.HashMap;

class OtpWriteCustomCodeOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandMap owner;
	
	OtpWriteCustomCodeOptions(final CommandMap owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-file"}); 
		this.put("Optional", new String[]{"-sdk","-firmware","-offset","-y","-nomessages","-writeReadOnlyOTPHeaderFields","-simulate"});	
	}
}
