/*
 * Maps the two boot sequence codes to descriptions. A code other than "0x00" or "0xAA" looks up as
 * null.
 */
package com.Framework;

import java.util.TreeMap;

class BootSequenceOptions extends TreeMap {
    BootSequenceOptions(ChipTypeMap owner) {
        super();
        this.owner = owner;
        put("0x00", "Normal sequence (as in the 580)");
        put("0xAA", "Boot from a specific serial port and location");
    }

    private static final long serialVersionUID = 1L;
    final ChipTypeMap owner;
}
