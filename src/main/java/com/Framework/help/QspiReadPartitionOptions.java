/*
 * Option table for qspi read_partition, requiring both -index and -file, with -offset and -length
 * optional.
 */
package com.Framework.help;

import java.util.HashMap;

class QspiReadPartitionOptions extends HashMap {

    private static final long serialVersionUID = 1L;
	final CommandMap owner;

	QspiReadPartitionOptions(final CommandMap owner) {
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-index","-file"}); 
		this.put("Optional", new String[]{"-sdk","-firmware","-offset","-length","-y","-nomessages"});
	}
}
