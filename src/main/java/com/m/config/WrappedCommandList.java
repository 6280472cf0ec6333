package com.m.config;

import java.util.List;

/**
 * Command set that wraps a given list of entries.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class WrappedCommandList implements ScriptInterpreter
{
	private List items;
	
	public WrappedCommandList(List items)
	{
		// The list is kept as given, so later changes by the caller show through getItems.
		this.items = items;
	}

	@Override
	public List getItems()
	{
		return items;
	}
}
