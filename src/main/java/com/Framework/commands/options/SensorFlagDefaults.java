/*
 * Names the sensor switches that SensorOptions accepts, each starting unset. SensorOptions returns
 * these keys from keys, answers isSet from them, and rejects any other switch with -3. A switch
 * added here also needs a default in SensorValueDefaults and a case in SensorOptions.set; without
 * a case, set returns -3 for it even after the key check passes.
 */
package com.Framework.commands.options;

import java.util.HashMap;

class SensorFlagDefaults extends HashMap 
{
	private static final long serialVersionUID = 1L;
	final SensorOptions owner;
	
	SensorFlagDefaults (SensorOptions m) 
	{
		super();
		owner = m;
		{
			put("-duration", false);
            put("-sampling_interval", false);
            put("-time_offset", false);
            put("-threshold", false);
            put("-zero_samples_for_sw_cursor", false);
            put("-sw_cursor_tolerance", false);
            put("-sw_cursors_to_stop", false);
            put("-enable_filtering_adc_pattern", false);
            put("-data_file", false);
            put("-stat_file", false);
            put("-pmm2", false);
            put("-data_folder", false);
            put("-ch3_input", false);
            put("-ch4_input", false);
            put("-digital", false);
            put("-hibernation_mode", false);
            put("-low_pass_filter", false);
            put("-ch1_calibration_offset", false);
            put("-ch2_calibration_offset", false);
            put("-calibration_offset", false);
		}
	}

}
