// Stand-in for the vendor's graphics FPS estimator library: a display interface and the clocks it can run at.
package com.dialog.gfx_fps.structs;

import java.util.List;

public class DisplayInterface {
	private final String id;
	private final String name;
	/** Data bits sent per interface clock (per lane for MIPI DSI). */
	private final int bitsPerClock;
	/** System clock divisors giving the interface clock (interfaces clocked from the system clock). */
	private final List<Integer> divisors;
	/** Interface clocks in MHz (MIPI DSI, which has its own PLL). */
	private final List<Integer> frequencies;
	private final Integer defaultFrequency;
	private final int maxDsiLanes;
	private final Integer defaultDsiLanes;

	public DisplayInterface(String id, String name, int bitsPerClock, List<Integer> divisors, List<Integer> frequencies,
			Integer defaultFrequency, int maxDsiLanes, Integer defaultDsiLanes) {
		this.id = id;
		this.name = name;
		this.bitsPerClock = bitsPerClock;
		this.divisors = divisors;
		this.frequencies = frequencies;
		this.defaultFrequency = defaultFrequency;
		this.maxDsiLanes = maxDsiLanes;
		this.defaultDsiLanes = defaultDsiLanes;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getBitsPerClock() {
		return bitsPerClock;
	}

	public List<Integer> getDivisors() {
		return divisors;
	}

	public List<Integer> getFrequencies() {
		return frequencies;
	}

	public Integer getDefaultFrequency() {
		return defaultFrequency;
	}

	public int getMax_dsi_lanes() {
		return maxDsiLanes;
	}

	public Integer getDefault_dsi_lanes() {
		return defaultDsiLanes;
	}
}
