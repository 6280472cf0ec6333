package com.lorravo;

import com.sun.jna.Structure;

import java.util.List;

/**
 * JNA maps the public fields to native memory in the order getFieldOrder returns.
 */
public class FTD2XX$ChannelConfig extends Structure {
	public int ClockRate;
	public byte LatencyTimer;
	public int configOptions;
	public int Pins;
	public short reserved;

	@Override
	protected List getFieldOrder() {
		return null;
	}
}
