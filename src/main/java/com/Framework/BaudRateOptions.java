/*
 * Maps hex code strings 0x0 to 0x4 to baud rate labels. Being a TreeMap, it iterates in string
 * order of its keys.
 */
package com.Framework;

import java.util.TreeMap;

class BaudRateOptions extends TreeMap {
    BaudRateOptions(ChipTypeMap owner) {
        super();
        this.owner = owner;
        put("0x0", "115 kBaud");
        put("0x1", "57.6 kBaud");
        put("0x2", "38.4 kBaud");
        put("0x3", "19.2 kBaud");
        put("0x4", "9.6 kBaud");
    }

    private static final long serialVersionUID = 1L;
    final ChipTypeMap owner;
}
