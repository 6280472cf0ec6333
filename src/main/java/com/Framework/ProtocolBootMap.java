/*
 * Maps the keys "B4" and "B6" to the boot sequence option map and the offset option map
 * respectively.
 */
package com.Framework;

import java.util.HashMap;

class ProtocolBootMap extends HashMap {
    ProtocolBootMap() {
        put("B4", new SpiBootSequenceOptions(this));
        put("B6", new SpiBootOffsetOptions(this));
    }

    private static final long serialVersionUID = 1L;
}
