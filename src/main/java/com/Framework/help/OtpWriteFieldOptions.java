/*
 * Option table for otp write_field, identical to the write_custom_code table except that -data
 * replaces -file as the last mandatory flag.
 */
package com.Framework.help;

import java.util.HashMap;

class OtpWriteFieldOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandMap owner;

	OtpWriteFieldOptions(final CommandMap owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-data"}); 
		this.put("Optional", new String[]{"-sdk","-firmware","-offset","-y","-nomessages","-writeReadOnlyOTPHeaderFields","-simulate"});
	}
}
