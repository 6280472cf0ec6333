/*
 * Maps START, STOP and DEVEL_MODE to a default of zero; any other ConfigKey has no entry in this
 * map.
 */
package com.m.config;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
class ConfigDefaults extends HashMap
{
	private static final long serialVersionUID = 1L;
	final CsSpecParser owner;

	@SuppressWarnings("unchecked")
	ConfigDefaults(CsSpecParser owner)
	{
		this.owner = owner;
		put(ConfigKey.START, 0);
		put(ConfigKey.STOP, 0);
		put(ConfigKey.DEVEL_MODE, 0);
	}
}
