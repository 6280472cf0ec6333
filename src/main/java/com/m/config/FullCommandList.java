/*
 * Seeds the full command list in order: the CommandListB sequence followed by
 * SPI_FLASH_WAKEUP_AND_TIMEOUT, with neither BOOTER nor STOP. FullCommandSet exposes it.
 */
package com.m.config;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
class FullCommandList extends ArrayList
{
	private static final long serialVersionUID = 1L;
	final FullCommandSet owner;

	@SuppressWarnings("unchecked")
	FullCommandList(FullCommandSet owner)
	{
		this.owner = owner;
		add(ConfigKey.START.getEntry());
		add(ConfigKey.REGS.getEntry());
		add(ConfigKey.TRIM_CALIB.getEntry());
		add(ConfigKey.SPI_CLOCK.getEntry());
		add(ConfigKey.DEVEL_MODE.getEntry());
		add(ConfigKey.UART_STX.getEntry());
		add(ConfigKey.SPI_FLASH_WAKEUP_AND_TIMEOUT.getEntry());
	}
}
