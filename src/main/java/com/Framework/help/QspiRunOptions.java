/*
 * Option table for qspi run, which requires neither -file nor -data and lists four optional flags.
 */
package com.Framework.help;

import java.util.HashMap;

class QspiRunOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandMap owner;
	
	QspiRunOptions(final CommandMap owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd"}); 
		this.put("Optional", new String[]{"-sdk","-firmware","-y","-nomessages"});
	}
}
