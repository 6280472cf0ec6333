/*
 * Maps the two cache size codes to labels. As a TreeMap it iterates "0x1" before "0x2", whatever
 * the insertion order.
 */
package com.Framework;

import java.util.TreeMap;

class CacheSizeOptions extends TreeMap {
    CacheSizeOptions(CacheConfigOptions owner) {
        super();
        this.owner = owner;
        put("0x2", "16 KBytes");
        put("0x1", "8 KBytes");
    }

    private static final long serialVersionUID = 1L;
    final CacheConfigOptions owner;
}
