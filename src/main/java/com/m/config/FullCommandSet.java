/*
 * Exposes the full command list, built once per instance, through getItems.
 */
package com.m.config;

import java.util.List;

public class FullCommandSet implements ScriptInterpreter
{
	private List items = new FullCommandList(this);
	
	@Override
	public List getItems()
	{
		return items;
	}
}
