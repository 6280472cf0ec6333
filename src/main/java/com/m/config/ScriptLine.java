// Base of the parsed configuration-script lines kept in the table rows: command number, command key and word count.
package com.m.config;

public class ScriptLine
{
	private final int line;
	private final ConfigKey command;
	private final int size;

	public ScriptLine(int line, ConfigKey command, int size)
	{
		this.line = line;
		this.command = command;
		this.size = size;
	}

	public ConfigKey getCommand()
	{
		return command;
	}

	public int getSize()
	{
		return size;
	}

	/**
	 * Each word of the line is one table row.
	 */
	public int getRowCount()
	{
		return size;
	}
}
