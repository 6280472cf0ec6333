/*
 * Fills in the starting value for each sensor switch: boxed Integer 0 for counts, Double 0.0 for
 * decimal values, false for booleans and null for paths. The channel and calibration defaults are
 * read from ToolSettings and SettingsDialog when the object is constructed. The literal types
 * matter because the SensorOptions getters cast to Integer or Double; writing 0 instead of 0.0 for
 * -threshold would make getThreshold throw ClassCastException.
 */
package com.Framework.commands.options;

import com.Framework.ToolSettings;
import com.v.settings.SettingsDialog;

import java.util.HashMap;

class SensorValueDefaults extends HashMap 
{
	private static final long serialVersionUID = 1L;
	final SensorOptions owner;
	
	SensorValueDefaults (SensorOptions m) 
	{
		super();
		owner = m;
		{
			put("-duration", 0);
            put("-sampling_interval", 0);
            put("-time_offset", 0.0);
            put("-threshold", 0.0);
            put("-zero_samples_for_sw_cursor", 0);
            put("-sw_cursor_tolerance", 0.0);
            put("-sw_cursors_to_stop", 0);
            put("-enable_filtering_adc_pattern", false);
            put("-data_file", null);
            put("-stat_file", null);
            put("-pmm2", false);
            put("-data_folder", null);
            put("-ch3_input", ToolSettings.getFirstValue("CH3"));
            put("-ch4_input", ToolSettings.getFirstValue("CH4"));
            put("-digital", false);
            put("-hibernation_mode", false);
            put("-low_pass_filter", false);
            put("-ch1_calibration_offset", SettingsDialog.getDefaultOffsetCh1());
            put("-ch2_calibration_offset", SettingsDialog.getDefaultOffsetCh2());
            put("-calibration_offset", SettingsDialog.getDefaultOffset());
        }
	}

}
