/*
 * Option table for power export_stats_pmm1, requiring -duration, -sampling_interval and -stat_file
 * beside -com_port and -cmd; -calibration_offset and -jtag are optional.
 */
package com.Framework.help;

import java.util.HashMap;

class PowerExportStatsPmm1Options extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandMap owner;
	
	PowerExportStatsPmm1Options(final CommandMap owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[] { "-chip", "-type", "-com_port", "-cmd", "-duration", "-sampling_interval",
				"-stat_file" });
		this.put("Optional", new String[] { "-sdk", "-firmware", "-y", "-nomessages", "-jtag",
				"-calibration_offset" });
	}
}
