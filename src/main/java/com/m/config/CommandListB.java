/*
 * Uses the same ordered seeding as the booter list, except that SPI_CLOCK takes BOOTER's place and
 * no STOP entry is added; CommandSetB exposes the result.
 */
package com.m.config;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
class CommandListB extends ArrayList
{
	private static final long serialVersionUID = 1L;
	final CommandSetB owner;

	@SuppressWarnings("unchecked")
	CommandListB(CommandSetB owner)
	{
		this.owner = owner;
		add(ConfigKey.START.getEntry());
		add(ConfigKey.REGS.getEntry());
		add(ConfigKey.TRIM_CALIB.getEntry());
		add(ConfigKey.SPI_CLOCK.getEntry());
		add(ConfigKey.DEVEL_MODE.getEntry());
		add(ConfigKey.UART_STX.getEntry());
	}
}
