/*
 * Holds one "default" entry, a new array of the given array's first two slots, plus the owning
 * SdkConfig.
 */
package com.velraria.packs;

import java.util.HashMap;

class PackDefaultMap extends HashMap {

    private static final long serialVersionUID = 1L;

    final SdkConfig owner;

    PackDefaultMap(SdkConfig owner, Object[] value) {
        super();
        this.owner = owner;
        this.put("default", new Object[]{value[0], value[1]});
    }

}
