/*
 * Option table for the otp read_header path; beyond the mandatory set, it accepts only -sdk,
 * -firmware, -y and -nomessages.
 */
package com.Framework.help;

import java.util.HashMap;

class OtpReadHeaderOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandMap owner;
	
	OtpReadHeaderOptions(final CommandMap owner)
	{
		super();
		this.owner = owner;
			this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-file"}); 
			this.put("Optional", new String[]{"-sdk","-firmware","-y","-nomessages"});
	}
}
