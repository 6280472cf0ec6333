package com.Framework;

import lombok.SneakyThrows;

/**
 * Power profiler sample rates. The label is what the combos show and what settings and trace files store; the
 * factor is the USB bridge clock divisor the rate runs at (the 64k and 52k rates keep every second sample of 128k and
 * 105k, so they share those divisors).
 */
public enum SampleRate {
	_128kSamples("128k Samples", 3), _105kSamples("105k Samples", 4), _85kSamples("85k Samples", 5),
	_64kSamples("64k Samples", 3), _52kSamples("52k Samples", 4);

	private SampleRate(String label, int factor) {
		this.label = label;
		this.factor = factor;
	}

	public int getFactor() {
		return factor;
	}

	@Override
	public String toString() {
		return label;
	}

	/**
	 * Matches the label case-insensitively; a null or unknown label throws.
	 */
	@SneakyThrows
	public static SampleRate fromLabel(String label) {
		for (SampleRate rate : values()) {
			if (rate.label.equalsIgnoreCase(label)) {
				return rate;
			}
		}
		throw new Exception("Cannot parse " + label + " as SampleRate");
	}

	private final String label;
	private final int factor;
}
