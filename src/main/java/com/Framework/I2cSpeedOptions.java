/*
 * Maps code 0x0 to the standard I2C speed label and code 0x1 to the fast one.
 */
package com.Framework;

import java.util.TreeMap;

class I2cSpeedOptions extends TreeMap{
    I2cSpeedOptions(ChipTypeMap owner) {
        super();
        this.owner = owner;
        put("0x0", "Standard Mode (100 kbps)");
        put("0x1", "Fast Mode (400 kbps)");
    }

    private static final long serialVersionUID = 1L;
    final ChipTypeMap owner;
}
