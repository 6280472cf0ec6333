/*
 * Maps three ChipFamily constants to flash part name strings. Two families share the same part
 * name. Other families look up as null.
 */
package com.Framework;

import java.util.HashMap;

class FlashChipNames extends HashMap {
    FlashChipNames() {
        put(ChipFamily.DA1469x, "MX25U3235F");
        put(ChipFamily.DA1470x, "W25Q64JWIM");
        put(ChipFamily.DA1459x, "MX25U3235F");
    }

    private static final long serialVersionUID = 1L;
}
