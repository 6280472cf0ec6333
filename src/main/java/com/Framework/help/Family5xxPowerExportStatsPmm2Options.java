/*
 * Help spec that adds -pmm2 to the PMM1 export's mandatory flags. Its eight optional flags drop
 * -gpio and use separate channel 1 and 2 calibration offsets.
 */
package com.Framework.help;

import java.util.HashMap;

@SuppressWarnings("serial")
class Family5xxPowerExportStatsPmm2Options extends HashMap {
	
	private static final long serialVersionUID = 1L;

	final CommandRegistry registry;
	
	Family5xxPowerExportStatsPmm2Options(CommandRegistry registry) {

		super();

		this.registry = registry;

		put("Mandatory", 	new String[]{"-chip", "-pmm2", "-type", "-com_port", "-cmd", "-duration", "-sampling_interval", "-stat_file"});
		put("Optional", 	new String[]{"-sdk", "-uart", "-firmware", "-y", "-nomessages", "-jtag", "-ch1_calibration_offset", "-ch2_calibration_offset"});
	}
}
