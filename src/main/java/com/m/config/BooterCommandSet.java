/*
 * Exposes the booter command list, built once per instance, through getItems.
 */
package com.m.config;

import java.util.List;

public class BooterCommandSet implements ScriptInterpreter
{
	private final List items = new BooterCommandList(this);
	
	@Override
	public List getItems()
	{
		return items;
	}
}
