// Bus whose pins a CheckList offers.
package com.i.devices;

public enum BusType {
	SPI, I2C
}
