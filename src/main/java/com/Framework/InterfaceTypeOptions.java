/*
 * Maps hex code strings 0x0 to 0x6 to interface names: none, two UARTs, two SPI options and two
 * I2C options.
 */
package com.Framework;

import java.util.TreeMap;

class InterfaceTypeOptions extends TreeMap {
    InterfaceTypeOptions(ChipTypeMap owner) {
        super();
        this.owner = owner;
        put("0x0", "None");
        put("0x1", "UART");
        put("0x2", "UART2");
        put("0x3", "SPI Master");
        put("0x4", "SPI2");
        put("0x5", "I2C");
        put("0x6", "I2C2");
    }

    private static final long serialVersionUID = 1L;
    final ChipTypeMap owner;
}
