/*
 * Option table for qspi read_part_table, requiring -file and offering only -sdk, -firmware, -y and
 * -nomessages as optional flags.
 */
package com.Framework.help;

import java.util.HashMap;

class QspiReadPartTableOptions extends HashMap {

    private static final long serialVersionUID = 1L;
	final CommandMap owner;

	QspiReadPartTableOptions(final CommandMap owner) {
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-file"}); 
		this.put("Optional", new String[]{"-sdk","-firmware","-y","-nomessages"});
	}
}
