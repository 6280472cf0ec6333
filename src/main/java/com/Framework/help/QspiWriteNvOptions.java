/*
 * Option table for qspi write_nv, holding the same Mandatory and Optional flag arrays as
 * QspiReadNvOptions.
 */
package com.Framework.help;

import java.util.HashMap;

class QspiWriteNvOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandMap owner;
	
	QspiWriteNvOptions(final CommandMap owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-file"}); 
		this.put("Optional", new String[]{"-sdk","-firmware","-offset","-y","-nomessages","-max"});
	}
}
