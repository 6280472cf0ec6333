/*
 * Option table for power capture_data_pmm1, requiring -duration, -data_file and -stat_file. Here
 * -com_port is mandatory while -jtag appears only as an optional flag, next to -threshold, the
 * -sw_cursor flags and -enable_filtering_adc_pattern.
 */
package com.Framework.help;

import java.util.HashMap;

class PowerCapturePmm1Options extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandMap owner;

	PowerCapturePmm1Options(final CommandMap owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[] { "-chip", "-type", "-com_port", "-cmd",
				"-duration", "-data_file", "-stat_file" });
		this.put("Optional", new String[] { "-sdk", "-firmware", "-time_offset", 
				"-threshold", "-calibration_offset", "-zero_samples_for_sw_cursor",
				"-sw_cursor_tolerance", "-sw_cursors_to_stop", "-enable_filtering_adc_pattern", 
				"-y", "-nomessages", "-jtag" });
	}
}
