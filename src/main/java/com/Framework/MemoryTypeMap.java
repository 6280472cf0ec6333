/*
 * Insertion-ordered map from memory type name to byte codes 0x00 through 0x03. Its I2C and SPI
 * codes match BusTypeMap.
 */
package com.Framework;

import java.util.LinkedHashMap;

class MemoryTypeMap extends LinkedHashMap {
	private static final long serialVersionUID = 1L;

	MemoryTypeMap() {
		this.put("SYSTEM_RAM", (byte) 0x00);
		this.put("RETENTION_RAM", (byte) 0x01);
		this.put("I2C", (byte) 0x02);
		this.put("SPI", (byte) 0x03);
	}
}
