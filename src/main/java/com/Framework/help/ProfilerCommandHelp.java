/*
 * Holds the power profiler's command line help as an ordered map from key to text. The constructor
 * puts entries in display order and LinkedHashMap iteration returns them in that order, so the
 * sequence of put calls forms the usage, example and option sections. Section header entries hold
 * only a title; most usage and option entries put the syntax before a tab and the description
 * after it, while example entries are plain command lines. get falls back to a scan of
 * ConfigMaps.profilerLinkedMap keys when a direct lookup misses.
 */
package com.Framework.help;

import com.Framework.ToolSettings;

import java.util.LinkedHashMap;

class ProfilerCommandHelp extends LinkedHashMap<Object, Object> {
	/**
	 * LinkedHashMap is serializable, so the subclass declares a fixed serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Putting an existing key again would replace its text but keep its first position, so every
	 * entry here uses a distinct key.
	 */
	ProfilerCommandHelp() {
		// Header entries are keyed by a label rather than a command and carry only the section
		// title.
		put("Usage", "Usage:");
		put("Commands format", "Commands format (depends on -cmd option):");
		put("help",
				"<Executable> -help -chip chip_version	Displays the available commands.");
		// The pmm1 and pmm2 forms of a command sit under separate keys so both usage lines are
		// listed.
		put("capture_data_pmm1",
				"<Executable> -type power -chip chip_version -com_port portNumber -cmd capture_data -duration "
						+ "" +
						"duration [-time_offset time_offset] [-threshold threshold] [-calibration_offset offset] " +
						"[-zero_samples_for_sw_cursor zero_samples_for_sw_cursor] [-sw_cursor_tolerance" +
						" sw_cursor_tolerance] [-sw_cursors_to_stop sw_cursors_to_stop] -data_file data_file " +
						"-stat_file stat_file [-y] [-nomessages messageFilter]	Captures Current data," +
						" writes them to a file and exports statistics."
		);
		// Only the pmm2 form lists -data_folder, -ch3_input, -ch4_input, -digital,
		// -hibernation_mode and -low_pass_filter; the pmm1 form writes to a single -data_file.
		put("capture_data_pmm2",
				"<Executable> -type power -pmm2 -chip chip_version -com_port portNumber -cmd capture_data -duration " +
						"duration [-time_offset time_offset] [-threshold threshold] [-ch1_calibration_offset ch1_offset] " +
						"[-ch2_calibration_offset ch2_offset] [-ch3_input in] [-ch4_input in] [-digital] " +
						"[-hibernation_mode] [-low_pass_filter] -data_folder data_folder -stat_file stat_file [-y] [-nomessages messageFilter]	" +
						"Captures data from one or more inputs, writes them to csv files and exports statistics."
		);
		put("export_stats_pmm1",
				"<Executable> -type power -chip chip_version -com_port portNumber -cmd export_stats -duration " +
						"duration -sampling_interval sampling_interval -stat_file stat_file [-calibration_offset offset]"
						+ " [-y] [-nomessages messageFilter]"
						+ "	Captures statistics for a period of time and exports them to a file."
		);
		put("export_stats_pmm2",
				"<Executable> -type power -pmm2 -chip chip_version -com_port portNumber -cmd export_stats -duration " +
						"duration -sampling_interval sampling_interval -stat_file stat_file [-ch1_calibration_offset ch1_offset]"
						+ " [-ch2_calibration_offset ch2_offset] [-y] [-nomessages messageFilter]"
						+ "	Captures statistics for a period of time and exports them to a file."
		);
		put("calibrate",
				"<Executable> -type power -chip chip_version -com_port portNumber -cmd calibrate [-y] [-nomessages messageFilter]"
						+ "	Calibrates the chip and outputs the offset value for PMM1 or CH1 and CH2 offset values for PMM2."
		);
		// The bundle usage line takes only a commands file, without -type or -chip.
		put("bundle", "<Executable> -bundle commands_file 	Executes bundle of commands from input txt file.");

		// Example entries follow, one per command and board variant, each a complete command line.
		put("Examples", "Example Usage:");
		put("capture_data_ex_pmm1", "SmartSnippetsToolbox.exe -type power -chip DA16200 -com_port 3 -cmd capture_data" +
				" -duration 100 -time_offset 1 -threshold 5 -zero_samples_for_sw_cursor 5 -sw_cursor_tolerance" +
				" 0 -sw_cursors_to_stop 0 -data_file \"C:\\data.csv\" -stat_file \"C:\\stats.csv\"");
		put("capture_data_ex_pmm2", "SmartSnippetsToolbox.exe -type power -pmm2 -chip DA16200 -cmd capture_data -com_port 20 -ch1_calibration_offset" +
				" 0.0000175 -ch2_calibration_offset -0.0002622 -ch3_input VBAT_CC -ch4_input V12 -digital -duration 10 -stat_file" +
				"  \"C:\\stats.csv\" -data_folder  \"C:\\data\"");
		put("export_stats_ex_pmm1", "SmartSnippetsToolbox.exe -type power -chip DA16200 -com_port 3 -cmd export_stats" +
				" -duration 100 -sampling_interval 5 -calibration_offset -0.01724 -stat_file \"C:\\stats.csv\"");
		put("export_stats_ex_pmm2", "SmartSnippetsToolbox.exe -pmm2 -type power -chip DA16200 -com_port 3 -cmd export_stats" +
				" -duration 100 -sampling_interval 5 -ch1_calibration_offset 0.0000175 -ch2_calibration_offset -0.0002622" +
				" -stat_file \"C:\\stats.csv\"");
		put("calibrate_ex", "SmartSnippetsToolbox.exe -type power -chip DA16200 -com_port 3 -cmd calibrate");
		put("bundle_ex", "SmartSnippetsToolbox.exe -bundle commands.txt");

		// Options are keyed by the option name without its leading dash, except where one option
		// needs two entries or its name is already used by a usage line.
		put("Options'", "Options:");
		put("type", "-type cli_type:	 Supported cli_type: power.");
		put("cmd", "-cmd command:	 Available commands are: capture_data, export_stats, calibrate. Look Commands format section for available combinations of -type and -cmd options.  ");
		// The port text covers both forms: an integer on Windows and a device path on Linux.
		put("com_port", "-com_port portNumber:	On Windows: An integer number indicating the Power Profiler COM Port. "
				+ "E.g. portNumber=4 for port COM4. On Linux: A string indicating "
				+ "the Power Profiler Port. E.g. /dev/ttyUSB1.");
		put("chip", "-chip chip_version:	The version of the chip. Acceptable value is DA16200.");
		// -duration has two entries because its unit differs by command: milliseconds for
		// capture_data and seconds for export_stats.
		put("duration_capture_data", "-duration durationInmSecs:	 Duration of data capturing (integer number of msecs). "
				+ "Used in capture_data Power Profiler command.");
		put("duration_export_stats", "-duration durationInSecs:	 Duration of data capturing (integer number of secs). Used in export_stats Power Profiler command.");
		put("sampling_interval", "-sampling_interval interval:		An integer number indicating the number of seconds between the statistic samples.");
		put("time_offset", "-time_offset time_offset:	 Pre trigger sampling period (double number of msecs). Optional, default 0.");
		put("threshold", "-threshold threshold:	 Threshold for considering active (in mA). If set, measured values "
				+ "are collected, exported and aggregated as stats only if their value is >= threshold. Optional, default 0..");
		put("data_file", "-data_file data_filename:	 Filename of .csv file with collected measurements.");
		put("data_folder", "-data_folder data_foldername:	 Path to folder where .csv files with collected measurements will be saved.");
		put("stat_file", "-stat_file stat_filename:	 Filename of .csv file with collected statistics (e.g. peak current, avg current, charge).");
		put("zero_samples_for_sw_cursor",
				"-zero_samples_for_sw_cursor zero_samples_for_sw_cursor:	 Integer value representing the number of" +
						" zero samples that mark a SW cursor.");
		put("sw_cursor_tolerance", "-sw_cursor_tolerance sw_cursor_tolerance:	 Decimal value " +
				"representing the upper threshold under which samples are considered to be equal to zero. " +
				"Related to S/W cursors.");
		put("sw_cursors_to_stop", "-sw_cursors_to_stop sw_cursors_to_stop:	 Integer value representing the number of sw cursors to trigger a stop event for data capturing.");
		// The default offsets stated in these texts are help text only; nothing in this map
		// applies them.
		put("calibration_offset", "-calibration_offset offset:	 Offset for current of PMM1, obtained after running calibration " +
				"command (-cmd calibrate). A default value of -0.01724 is used if this argument is missing.");
		put("pmm2", "-pmm2 : 	 Used to specify that we are catpuring data for PMM2.");
		put("ch1_calibration_offset", "-ch1_calibration_offset ch1_offset:	 Offset for CH1 current of PMM2, obtained" +
				" after running calibration command (-cmd calibrate). A default value of 0.0000189 mA is used if this argument is missing.");
		put("ch2_calibration_offset", "-ch2_calibration_offset ch2_offset:	 Offset for CH2 current of PMM2, obtained" +
				" after running calibration command (-cmd calibrate). A default value of -0.0005 mA is used if this argument is missing. ");
		// Accepted channel inputs come from ToolSettings.joinValues when the map is built, so the
		// text reflects whatever that call returns at that time.
		put("ch3_input", "-ch3_input in:	 Enables data capturing for CH3 and specifies ADC CH3 input. Accepted values (in upper or lower case): " + ToolSettings.joinValues("CH3"));
		put("ch4_input", "-ch4_input in:	 Enables data capturing for CH4 and specifies ADC CH4 input. Accepted values (in upper or lower case): " + ToolSettings.joinValues("CH4"));
		put("digital", "-digital : 	 Enables data capturing for digital signals.");
		put("hibernation_mode", "-hibernation_mode : 	 Enables the hibernation mode for Ch1/Ch2: only CH1 (low) current is measured.");
		put("low_pass_filter", "-low_pass_filter :	 Applies a low pass filter when hibernation mode has been activated.");
		put("y", "-y :	 Disable all popups.");
		put("nomessages", "-nomessages messageFilter:	 Disables a message category. It is a string combined of '1' and '0'. " +
				"The message categories are INFO, WARNING, ERROR, ACTION, ARGUMENT_PARSING. 00111 disables INFO and WARNING messages. 00111 is equal to 00,since by default all message categories are enabled.");
		// Keyed apart from the "bundle" usage entry put above, after "calibrate", so both entries
		// are kept, each in its own section.
		put("bundle_option", "-bundle commands_file:	 Executes bundle of commands from input txt file.");
	}

	/**
	 * On a direct miss, scans the keys of ConfigMaps.profilerLinkedMap for one equal to key and
	 * returns this map's value for it; otherwise the direct lookup runs again, so an absent key
	 * still yields null. After a miss a non-String key fails the String cast with
	 * ClassCastException, and a null key matches nothing.
	 */
	@Override
	public Object get(Object key) {
		// if the key is not found, look it up again through an equal key of the profiler option map
		if (super.get(key) == null) {
			Object[] list = ConfigMaps.profilerLinkedMap.keySet().toArray();
			for (int i = 0; i < list.length; i++) {
				String tempKey = (String) list[i];
				if (tempKey.equals((String) key)) {
					return super.get(tempKey);
				}
			}
		}
		return super.get(key);
	}

}
