/*
 * Maps the six SPI and I2C signal names to stored pins; each starts null until refresh fills it.
 */
package com.quarivel;

import java.util.HashMap;

@SuppressWarnings("serial")
class SignalPinMap extends HashMap
{
	final PinConfigPanel owner;

	SignalPinMap(PinConfigPanel owner)
	{
		super();
		this.owner = owner;
		
		put("CLK", null);
		put("CS", null);
		put("MISO", null);
		put("MOSI", null);
		put("SCL", null);
		put("SDA", null);
	}
}
