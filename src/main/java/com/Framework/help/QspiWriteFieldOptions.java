/*
 * Option table for qspi write_field, requiring -data where the qspi write table requires -file,
 * and lacking that table's -mode option.
 */
package com.Framework.help;

import java.util.HashMap;

class QspiWriteFieldOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandMap owner;
	
	QspiWriteFieldOptions(final CommandMap owner)
	{
		super();
		this.owner = owner;
			this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-data"}); 
			this.put("Optional", new String[]{"-sdk","-firmware","-offset","-y","-nomessages","-max"});

	}
}
