/*
 * Keys are decimal strings from "2.0" to "2.5" in steps of 0.05. Lookups need that exact text, so
 * "2.00" or "2" find nothing.
 */
package com.Framework;

import java.util.HashMap;

// Battery discharge data, four values per key
class VoltageTable extends HashMap {
	private static final long serialVersionUID = 1L;

	/**
	 * Set once in the constructor, and never read here.
	 */
	final PowerParams owner;
	
	VoltageTable(PowerParams owner) {
		this.owner = owner;
	
		// The first and third values stay constant. The second falls by about 6.30 and the fourth
		// by about 20.96 per step, for example 537.04 to 530.74 and 5431.80 to 5410.84.
		this.put("2.0", new Double [] {6.810, 537.04, 68.100, 5431.80});
		this.put("2.05", new Double[] {6.810, 530.74, 68.100, 5410.84});
		this.put("2.1", new Double[] {6.810, 524.45, 68.100, 5389.88});
		this.put("2.15", new Double[] {6.810, 518.15, 68.100, 5368.93});
		this.put("2.2", new Double[] {6.810, 511.85, 68.100, 5347.97});
		this.put("2.25", new Double[] {6.810, 505.56, 68.100, 5327.01});
		this.put("2.3", new Double[] {6.810, 499.26, 68.100, 5306.05});
		this.put("2.35", new Double[] {6.810, 492.96, 68.100, 5285.09});
		this.put("2.4", new Double[] {6.810, 486.66, 68.100, 5264.14});
		this.put("2.45", new Double[] {6.810, 480.37, 68.100, 5243.18});
		this.put("2.5", new Double[] {6.810, 474.07, 68.100, 5222.22});
	}
}
