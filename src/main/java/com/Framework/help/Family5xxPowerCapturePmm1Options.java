/*
 * Help spec with seven mandatory flags, including -duration, -data_file and -stat_file, and
 * fourteen optional ones. Unlike the PMM2 spec, it takes -gpio and a single -calibration_offset
 * and has no -pmm2 flag.
 */
package com.Framework.help;

import java.util.HashMap;

@SuppressWarnings("serial")
class Family5xxPowerCapturePmm1Options extends HashMap {

	private static final long serialVersionUID = 1L;

	final CommandRegistry registry;

	Family5xxPowerCapturePmm1Options(CommandRegistry registry) {

		super();

		this.registry = registry;

		put("Mandatory", 	new String[]{"-chip", "-type", "-com_port", "-cmd", "-duration", "-data_file", "-stat_file"});
		put("Optional", 	new String[]{"-sdk", "-gpio", "-uart", "-firmware", "-time_offset", "-zero_samples_for_sw_cursor", "-sw_cursor_tolerance",
				"-sw_cursors_to_stop", "-enable_filtering_adc_pattern", "-threshold", "-calibration_offset", "-y", "-nomessages", "-jtag"});
	}
}
