package com.m.config;

import java.util.List;

/** Command set with no "STOP" command */
public class CommandSetB implements ScriptInterpreter
{
	/**
	 * Built once per set; every call returns the same mutable list.
	 */
	private List items = new CommandListB(this);
	
	@Override
	public List getItems()
	{
		return items;
	}
}
