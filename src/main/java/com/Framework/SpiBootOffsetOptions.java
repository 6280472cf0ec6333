/*
 * Maps offset codes 0x00 to 0x03 to the digit strings "0" to "3".
 */
package com.Framework;

import java.util.TreeMap;

class SpiBootOffsetOptions extends TreeMap {
    SpiBootOffsetOptions(ProtocolBootMap owner) {
        super();
        this.owner = owner;
        put("0x00", "0");
        put("0x01", "1");
        put("0x02", "2");
        put("0x03", "3");
    }

    private static final long serialVersionUID = 1L;
    final ProtocolBootMap owner;
}
