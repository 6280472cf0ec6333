/*
 * Option table for qspi erase_partition, requiring -index instead of -file and accepting -verify
 * among its optional flags.
 */
package com.Framework.help;

import java.util.HashMap;

class QspiErasePartitionOptions extends HashMap {

    private static final long serialVersionUID = 1L;
	final CommandMap owner;

	QspiErasePartitionOptions(final CommandMap owner) {
		super();
		this.owner = owner;
		this.put("Mandatory", new String[] { "-type", "-chip", "-com_port||-jtag", "-cmd", "-index" });
		this.put("Optional", new String[] { "-sdk", "-firmware", "-verify", "-y", "-nomessages" });
	}
}
