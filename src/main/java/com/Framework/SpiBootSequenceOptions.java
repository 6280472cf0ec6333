/*
 * Maps the two boot sequence codes to descriptions. A code other than "0x00" or "0xAA" looks up as
 * null.
 */
package com.Framework;

import java.util.TreeMap;

class SpiBootSequenceOptions extends TreeMap {
    SpiBootSequenceOptions(ProtocolBootMap owner) {
        super();
        this.owner = owner;
        put("0x00", "Normal sequence");
        put("0xAA", "Boot from SPI port at a specific location");
    }

    private static final long serialVersionUID = 1L;
    final ProtocolBootMap owner;
}
