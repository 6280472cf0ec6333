/*
 * Option table for qspi read, requiring -file and accepting -offset, -length and -max as optional
 * flags.
 */
package com.Framework.help;

import java.util.HashMap;

class QspiReadOptions extends HashMap {

    private static final long serialVersionUID = 1L;
	final CommandMap owner;

	QspiReadOptions(final CommandMap owner) {
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-file"}); 
		this.put("Optional", new String[]{"-sdk","-firmware","-offset","-length","-y","-nomessages","-max"});
	}
}
