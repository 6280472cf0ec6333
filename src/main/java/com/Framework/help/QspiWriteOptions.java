/*
 * Option table for qspi write, requiring -file; of the qspi tables here, only this one lists -mode
 * as optional.
 */
package com.Framework.help;

import java.util.HashMap;

class QspiWriteOptions extends HashMap {

    private static final long serialVersionUID = 1L;
	final CommandMap owner;

	QspiWriteOptions(final CommandMap owner) {
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-file"}); 
		this.put("Optional", new String[]{"-sdk","-firmware","-offset","-y","-nomessages","-mode","-max"});
	}
}
