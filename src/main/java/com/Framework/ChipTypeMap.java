/*
 * Holds four option objects under string keys, and each is built with a reference back to this map
 * as its owner.
 */
package com.Framework;

import java.util.HashMap;

class ChipTypeMap extends HashMap {
	private static final long serialVersionUID = 1L;

	ChipTypeMap() {
		this.put("B4", new BootSequenceOptions(this));
		this.put("B5", new InterfaceTypeOptions(this));
		this.put("B6_UART", new BaudRateOptions(this));
		this.put("B6_I2C", new I2cSpeedOptions(this));
	}

}
