/*
 * Option table for power calibrate, where -com_port is required on its own with no -jtag
 * alternative, and only -y and -nomessages are optional.
 */
package com.Framework.help;

import java.util.HashMap;

class PowerCalibrateOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandMap owner;
	
	PowerCalibrateOptions(final CommandMap owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-chip","-type","-com_port","-cmd"}); 
		this.put("Optional", new String[] { "-y", "-nomessages" });
	}
}
