/*
 * Option table for qspi erase, which requires no -file; -offset, -sectors, -max and -verify are
 * all optional.
 */
package com.Framework.help;

import java.util.HashMap;

class QspiEraseOptions extends HashMap {

    private static final long serialVersionUID = 1L;
	final CommandMap owner;

	QspiEraseOptions(final CommandMap owner) {
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd"}); 
		this.put("Optional", new String[]{"-sdk","-firmware","-y","-nomessages","-offset","-sectors","-max","-verify"});
	}
}
