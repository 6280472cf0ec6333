/*
 * Represents a TRIM_CALIB script line whose size and group label are supplied by the caller.
 */
package com.m.config;

public class TrimCalibrationEntry extends ScriptLine
{
	private String label;
	
	public TrimCalibrationEntry(int line, int size, String type)
	{
		super(line, ConfigKey.TRIM_CALIB, size);
		this.label = type;
	}

	public String getLabel()
	{
		return label;
	}
}
