package com.Framework;

/**
 * Logic level of a pin or port line.
 */
public enum SignalLevel {
	LOW, HIGH;
}
