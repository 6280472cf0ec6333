/*
 * Groups the cache option maps under three setting names. The line size map is copied into a plain
 * TreeMap, so the stored map is sorted but is not the CacheLineSizeOptions instance itself.
 */
package com.Framework;

import java.util.HashMap;
import java.util.TreeMap;

class CacheConfigOptions extends HashMap {
    CacheConfigOptions() {
        put("cache_line_size", new TreeMap(new CacheLineSizeOptions(this)));
        put("associativity", new CacheAssociativityOptions(this));
        put("cache_size", new CacheSizeOptions(this));
    }

    private static final long serialVersionUID = 1L;
}
