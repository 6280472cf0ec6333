/*
 * Option table for power export_stats_pmm2, made of the pmm1 export set plus a mandatory -pmm2.
 * Its optional -ch1_calibration_offset and -ch2_calibration_offset take the place of the single
 * -calibration_offset.
 */
package com.Framework.help;

import java.util.HashMap;

class PowerExportStatsPmm2Options extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandMap owner;
	
	PowerExportStatsPmm2Options(final CommandMap owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[] { "-chip", "-pmm2", "-type", "-com_port", "-cmd", "-duration", "-sampling_interval",
				"-stat_file" });
		this.put("Optional", new String[] { "-sdk", "-firmware", "-y", "-nomessages", "-jtag",
				"-ch1_calibration_offset", "-ch2_calibration_offset"});
	}
}
