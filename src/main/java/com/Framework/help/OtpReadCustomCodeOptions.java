/*
 * Option table for CommandMap's otp read_custom_code path, requiring -file and accepting -offset
 * and -length as optional flags.
 */
package com.Framework.help;

import java.util.HashMap;

class OtpReadCustomCodeOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandMap owner;
	
	OtpReadCustomCodeOptions(final CommandMap owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-file"});
		this.put("Optional", new String[]{"-sdk","-firmware","-offset","-length","-y","-nomessages"});
	}
}
