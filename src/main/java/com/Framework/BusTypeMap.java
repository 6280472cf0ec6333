/*
 * Insertion-ordered map from bus name to byte code: I2C first, then SPI.
 */
package com.Framework;

import java.util.LinkedHashMap;

class BusTypeMap extends LinkedHashMap {
	private static final long serialVersionUID = 1L;

	BusTypeMap() {
		this.put("I2C", (byte) 0x02);
		this.put("SPI", (byte) 0x03);
	}
}
