/*
 * Option table for otp write_header, matching the write_custom_code table except that its Optional
 * array has no -offset.
 */
package com.Framework.help;

import java.util.HashMap;

class OtpWriteHeaderOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandMap owner;
	
	OtpWriteHeaderOptions(final CommandMap owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-file"}); 
		this.put("Optional", new String[]{"-sdk","-firmware","-y","-nomessages","-writeReadOnlyOTPHeaderFields","-simulate"});	
	}
}
