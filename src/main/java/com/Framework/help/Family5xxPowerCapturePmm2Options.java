/*
 * Help spec with eight mandatory flags, including -pmm2 and -data_folder, and fifteen optional
 * ones. Compared with the PMM1 spec, it has per-channel calibration offsets, channel 3 and 4
 * inputs and filtering options.
 */
package com.Framework.help;

import java.util.HashMap;

@SuppressWarnings("serial")
class Family5xxPowerCapturePmm2Options extends HashMap {

	private static final long serialVersionUID = 1L;

	final CommandRegistry registry;

	Family5xxPowerCapturePmm2Options(CommandRegistry registry) {

		super();

		this.registry = registry;

		put("Mandatory", 	new String[]{"-chip", "-pmm2", "-type", "-com_port","-cmd","-duration", "-data_folder", "-stat_file"});
		put("Optional", 	new String[]{"-sdk", "-uart", "-firmware", "-time_offset", "-threshold", "-y", "-nomessages", "-jtag", "-ch1_calibration_offset", "-ch2_calibration_offset", 
								"-ch3_input", "-ch4_input", "-digital", "-hibernation_mode", "-low_pass_filter"});
	}
}
