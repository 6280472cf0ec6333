/*
 * Memory depth options, Extended or Deep.
 */
package com.v.settings;

public enum MemoryDepth {
	Extended,

	Deep
}
