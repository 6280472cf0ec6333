/*
 * Option table for power capture_data_pmm2, which adds -pmm2 to the mandatory flags and requires
 * -data_folder where the pmm1 table requires -data_file. Optional flags include
 * -ch1_calibration_offset, -ch2_calibration_offset, -ch3_input, -ch4_input and -low_pass_filter.
 */
package com.Framework.help;

import java.util.HashMap;

class PowerCapturePmm2Options extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandMap owner;
	
	PowerCapturePmm2Options(final CommandMap owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-chip","-pmm2","-type","-com_port","-cmd","-duration","-data_folder","-stat_file"}); 
		this.put("Optional", new String[] { "-sdk", "-firmware", "-time_offset", "-threshold", "-y", "-nomessages",
				"-jtag", "-ch1_calibration_offset", "-ch2_calibration_offset", 
				"-ch3_input", "-ch4_input", "-digital", "-hibernation_mode", "-low_pass_filter" });
	}
}
