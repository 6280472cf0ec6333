/*
 * Represents a REGS script line that carries a register label, a raw list of entries and a linked
 * trim/calibration entry. Its size always comes from the REGS entry, declared as 2.
 */
package com.m.config;

import java.util.ArrayList;

public class RegisterEntry extends ScriptLine
{
	private String label;
	private ArrayList entries;
	private TrimCalibrationEntry register;
	
	public TrimCalibrationEntry getRegister()
	{
		return register;
	}

	public RegisterEntry(int line, String registerName, ArrayList entries, TrimCalibrationEntry register)
	{
		super(line, ConfigKey.REGS, ConfigKey.REGS.getEntry().getSize());
		this.label = registerName;
		this.entries = entries;
		this.register = register;
	}

	public String getLabel()
	{
		return label;
	}

	public ArrayList getEntries()
	{
		return entries;
	}	
}
