/*
 * Maps hex code strings 0x0 to 0x2 to cache line sizes. As a HashMap it has no fixed iteration
 * order.
 */
package com.Framework;

import java.util.HashMap;

class CacheLineSizeOptions extends HashMap {
    CacheLineSizeOptions(CacheConfigOptions owner) {
        super();
        this.owner = owner;
        put("0x0", "8 bytes");
        put("0x1", "16 bytes");
        put("0x2", "32 bytes");
    }

    private static final long serialVersionUID = 1L;
    final CacheConfigOptions owner;
}
