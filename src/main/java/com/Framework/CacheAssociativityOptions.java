/*
 * Maps hex code strings 0x0 to 0x2 to cache associativity labels. It iterates in key order.
 */
package com.Framework;

import java.util.TreeMap;

class CacheAssociativityOptions extends TreeMap {
    CacheAssociativityOptions(CacheConfigOptions owner) {
        super();
        this.owner = owner;
        put("0x0", "Direct Mapped");
        put("0x1", "2-way set");
        put("0x2", "4-way set");
    }

    private static final long serialVersionUID = 1L;
    final CacheConfigOptions owner;
}
