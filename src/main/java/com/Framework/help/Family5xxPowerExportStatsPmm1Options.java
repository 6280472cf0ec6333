/*
 * Help spec with seven mandatory flags, including -duration, -sampling_interval and -stat_file,
 * and eight optional ones, among them -gpio and a single -calibration_offset.
 */
package com.Framework.help;

import java.util.HashMap;

@SuppressWarnings("serial")
class Family5xxPowerExportStatsPmm1Options extends HashMap {
	
	private static final long serialVersionUID = 1L;

	final CommandRegistry registry;
	
	Family5xxPowerExportStatsPmm1Options(CommandRegistry registry) {

		super();

		this.registry = registry;

		put("Mandatory", 	new String[]{"-chip", "-type", "-com_port", "-cmd", "-duration", "-sampling_interval", "-stat_file"});
		put("Optional", 	new String[]{"-sdk", "-gpio", "-uart", "-firmware", "-y", "-nomessages", "-jtag", "-calibration_offset"});
	}

}
