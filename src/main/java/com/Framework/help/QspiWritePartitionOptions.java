/*
 * Option table for qspi write_partition, requiring -index and -file, with -offset and -verify
 * optional.
 */
package com.Framework.help;

import java.util.HashMap;

class QspiWritePartitionOptions extends HashMap {

    private static final long serialVersionUID = 1L;
	final CommandMap owner;

	QspiWritePartitionOptions(final CommandMap owner) {
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-index","-file"}); 
		this.put("Optional", new String[]{"-sdk","-firmware","-offset","-verify","-y","-nomessages"});
	}
}
