/*
 * Parses and stores sensor acquisition switches: integer and decimal tuning numbers, calibration
 * offsets, file and folder names, boolean modes and two channel input names checked against
 * configured lists. setFlags and values share the same keys. set dispatches on the switch name,
 * and the two parse helpers convert the text and write it into values. The shared exit marks the
 * switch as set only when no earlier return fired. Separate boolean fields track a subset of the
 * switches and back the isXxxSet, hasCh3Input and hasCh4Input methods.
 */
package com.Framework.commands.options;

import com.Framework.ToolSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class SensorOptions extends OptionSet 
{
    /**
     * Each of these flags is only ever set to true, by its case in set, and is read through its
     * own accessor rather than through isSet.
     */
    private boolean durationSet = false;
	private boolean samplingIntervalSet = false;
	private boolean timeOffsetSet = false;
	private boolean thresholdSet = false;
	private boolean zeroSamplesSet = false;
	private boolean swCursorToleranceSet = false;
	private boolean swCursorsToStopSet = false;
	/**
	 * For the channel inputs, the field turns true only after the name passes validation.
	 */
	private boolean ch3InputSet = false;
	private boolean ch4InputSet = false;
	
	private final HashMap setFlags = new SensorFlagDefaults(this);
	private final HashMap values = new SensorValueDefaults(this);

	@Override
	public final ArrayList keys() 
	{
		return new ArrayList(setFlags.keySet());
	}
	
	@Override
	public boolean isSet (String switchName)
	{
		if (switchName == null)
		{
			return false;
		}
		if (! this.setFlags.containsKey(switchName))
		{
			return false;
		}
		// Every key is seeded with a Boolean and set only ever writes true, so this cast and
		// unboxing hold.
		return ((Boolean) this.setFlags.get(switchName));
	}
	
	// Returns -1 for a null switch, -2 for a null value, -3 for an unknown switch,
	// -4 for a value of the wrong type, 1 for an invalid value and 0 on success.
	@Override
	public final int set (String s, Object val)
	{
		if (s == null)
		{
				return -1;
		}
		if (val == null)
		{
				return -2;
		}
		if (! this.setFlags.containsKey(s))
		{
				return -3;
		}
		// Holds the helper's return code so that a nonzero code can be passed straight back to the
		// caller.
		int i;
		switch (s)
		{
			case "-duration":
			    this.durationSet = true;
                // For example, "250" stores Integer 250 and falls through to flag the switch.
                // "2.5" makes parseIntOption return 1, leaving the stored value and the flag as
                // they were.
                if ((i = parseIntOption(val, s)) != 0)
                {
                    return i;
                }
			    break;
            case "-sampling_interval":
                this.samplingIntervalSet = true;
                if ((i = parseIntOption(val, s)) != 0)
                {
                    return i;
                }
                break;
            case "-time_offset":
                this.timeOffsetSet = true;
                // Decimal switches accept anything Double.parseDouble takes, such as "1e-3" or
                // "-0.5", and no range check is applied.
                if ((i = parseDoubleOption(val, s)) != 0)
                {
                    return i;
                }
                break;
            case "-threshold":
                this.thresholdSet = true;
                if ((i = parseDoubleOption(val, s)) != 0)
                {
                    return i;
                }
                break;
            case "-zero_samples_for_sw_cursor":
                this.zeroSamplesSet = true;
                if ((i = parseIntOption(val, s)) != 0)
                {
                    return i;
                }
                break;
            case "-sw_cursor_tolerance":
                this.swCursorToleranceSet = true;
                if ((i = parseDoubleOption(val, s)) != 0)
                {
                    return i;
                }
                break;
            case "-sw_cursors_to_stop":
                this.swCursorsToStopSet = true;
                if ((i = parseIntOption(val, s)) != 0)
                {
                    return i;
                }
                break;
            case "-enable_filtering_adc_pattern":
                if (!(val instanceof Boolean))
                {
                    return -4;
                }
                // These switches require a Boolean object, so the text "true" gets -4.
                this.values.put(s, val);
                break;
            case "-low_pass_filter":
            case "-pmm2":
            case "-digital":
            case "-hibernation_mode":
                if (!(val instanceof Boolean))
                {
                    return -4;
                }
                this.values.put(s, val);
                break;
            case "-data_file":
            case "-stat_file":
            case "-data_folder":
                if (!(val instanceof String))
                {
                    return -4;
                }
                // File and folder names are stored as given, with no path or existence check.
                this.values.put(s, val);
                break;
            case "-calibration_offset":
            case "-ch1_calibration_offset":
            case "-ch2_calibration_offset":
                // Non-text input returns -4 here. Text then goes through parseDoubleOption and is
                // stored as a Double.
                if (!(val instanceof String))
                {
                    return -4;
                }
                if ((i = parseDoubleOption(val, s)) != 0)
                {
                    return i;
                }
                break;
            case "-ch3_input":
                if (!(val instanceof String))
                {
                    return -4;
                }
                // If the CH3 list is empty, any text is accepted. Otherwise the upper-cased text
                // must appear in the list, yet the original text is stored, so "ab" can pass
                // against "AB" and is returned as "ab".
                ArrayList ch3List = ToolSettings.getUpperEntries("CH3");
                if (ch3List.size() > 0 && !ch3List.contains(((String) val).toUpperCase()))
                {
                    return 1;
                }
                this.ch3InputSet = true;
                this.values.put(s, val);
                break;
            case "-ch4_input":
                if (!(val instanceof String))
                {
                    return -4;
                }
                ArrayList ch4List = ToolSettings.getUpperEntries("CH4");
                if (ch4List.size() > 0 && !ch4List.contains(((String) val).toUpperCase()))
                {
                    return 1;
                }
                this.ch4InputSet = true;
                this.values.put(s, val);
                break;
			default:
				return -3;
		}		
		// Reached only when every check in the chosen case passed; each early return above leaves
		// setFlags unchanged.
		this.setFlags.put(s, true);
		return 0;
	}

	/**
	 * Converts decimal text with Integer.parseInt and stores the boxed Integer under the given
	 * key. Returns 0 on success, 1 for bad or out-of-range text and -4 for non-String input, and
	 * writes nothing on failure.
	 */
	int parseIntOption (Object val, String option)
    {
        if (!(val instanceof String))
        {
            return -4;
        }
        try
        {
            int i = Integer.parseInt((String) val);
            this.values.put(option, i);
        }
        catch (NumberFormatException ex)
        {
            return 1;
        }
        return 0;
    }

    /**
     * Same contract as parseIntOption, but stores a Double, which the double getters cast back;
     * "3" is stored as 3.0.
     */
    int parseDoubleOption (Object val, String option)
    {
        if (!(val instanceof String))
        {
            return -4;
        }
        try
        {
            double i = Double.parseDouble((String) val);
            this.values.put(option, i);
        }
        catch (NumberFormatException ex)
        {
            return 1;
        }
        return 0;
    }
	
	public int getDuration ()
	{
	    // The cast relies on values holding an Integer here, which both the default and
	    // parseIntOption supply.
	    return ((Integer) this.values.get("-duration"));
    }

    public int getSamplingInterval ()
    {
        return ((Integer) this.values.get("-sampling_interval"));
    }

    public double getTimeOffset ()
    {
        return ((Double) this.values.get("-time_offset"));
    }

    public double getThreshold ()
    {
        return ((Double) this.values.get("-threshold"));
    }

    public int getZeroSamplesForSwCursor ()
    {
        return ((Integer) this.values.get("-zero_samples_for_sw_cursor"));
    }

    public double getSwCursorTolerance ()
    {
        return ((Double) this.values.get("-sw_cursor_tolerance"));
    }

    public int getSwCursorsToStop ()
    {
        return ((Integer) this.values.get("-sw_cursors_to_stop"));
    }

    public boolean isEnableFilteringAdcPattern ()
    {
        return ((Boolean) this.values.get("-enable_filtering_adc_pattern"));
    }

    public boolean isLowPassFilter ()
    {
        return ((Boolean) this.values.get("-low_pass_filter"));
    }

    public String getDataFile ()
    {
        // Null until -data_file is accepted.
        return ((String) this.values.get("-data_file"));
    }

    public String getDataFolder ()
    {
        return ((String) this.values.get("-data_folder"));
    }

    public String getStatFile ()
    {
        return ((String) this.values.get("-stat_file"));
    }

    public boolean isPmm2 ()
    {
        return ((Boolean) this.values.get("-pmm2"));
    }

    public String getCh3Input ()
    {
        return ((String) this.values.get("-ch3_input"));
    }

    public String getCh4Input ()
    {
        return ((String) this.values.get("-ch4_input"));
    }

    public double getCh1CalibrationOffset ()
    {
        return ((Double) this.values.get("-ch1_calibration_offset"));
    }

    public double getCh2CalibrationOffset ()
    {
        return ((Double) this.values.get("-ch2_calibration_offset"));
    }

    public double getCalibrationOffset ()
    {
        return ((Double) this.values.get("-calibration_offset"));
    }

    public boolean hasCh3Input ()
    {
        // True only after a validated -ch3_input was set and the stored name is non-null. A
        // default from SensorValueDefaults alone does not count.
        return (this.ch3InputSet && (this.values.get("-ch3_input") != null));
    }

    public boolean hasCh4Input ()
    {
        return (this.ch4InputSet && (this.values.get("-ch4_input") != null));
    }

    public boolean isDigital ()
    {
        return ((Boolean) this.values.get("-digital"));
    }

    public boolean isHibernationMode ()
    {
        return ((Boolean) this.values.get("-hibernation_mode"));
    }

    /**
     * True once set has been called with -duration; this is tracked apart from isSet.
     */
    public boolean isDurationSet()
    {
        return durationSet;
    }

    public boolean isSamplingIntervalSet()
    {
        return samplingIntervalSet;
    }

    public boolean isTimeOffsetSet()
    {
        return timeOffsetSet;
    }

    public boolean isThresholdSet()
    {
        return thresholdSet;
    }

    public boolean isZeroSamplesSet()
    {
        return zeroSamplesSet;
    }

    public boolean isSwCursorToleranceSet()
    {
        return swCursorToleranceSet;
    }

    public boolean isSwCursorsToStopSet()
    {
        return swCursorsToStopSet;
    }
}
