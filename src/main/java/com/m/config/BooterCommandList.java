/*
 * Seeds a raw list with the shared ConfigKey entries in a fixed order, from START through STOP.
 * The owning BooterCommandSet exposes this list as its items.
 */
package com.m.config;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
class BooterCommandList extends ArrayList
{
	private static final long serialVersionUID = 1L;
	final BooterCommandSet owner;

	@SuppressWarnings("unchecked")
	BooterCommandList(BooterCommandSet owner)
	{
		this.owner = owner;
		add(ConfigKey.START.getEntry());
		add(ConfigKey.REGS.getEntry());
		add(ConfigKey.TRIM_CALIB.getEntry());
		add(ConfigKey.BOOTER.getEntry());
		add(ConfigKey.DEVEL_MODE.getEntry());
		add(ConfigKey.UART_STX.getEntry());
		add(ConfigKey.STOP.getEntry());
	}
}
