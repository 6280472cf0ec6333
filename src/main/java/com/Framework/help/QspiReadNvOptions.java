/*
 * Option table for qspi read_nv, requiring -file; unlike the qspi read table, it has no -length
 * option.
 */
package com.Framework.help;

import java.util.HashMap;

class QspiReadNvOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandMap owner;
	
	QspiReadNvOptions(final CommandMap owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-file"}); 
		this.put("Optional", new String[]{"-sdk","-firmware","-offset","-y","-nomessages","-max"});
	}
}
