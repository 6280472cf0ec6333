/*
 * Stores under "default" a fresh copy of the source array's first two slots, and keeps the owning
 * SdkConfig.
 */
package com.velraria.packs;

import java.util.HashMap;

class SdkDefaultMap extends HashMap {

    private static final long serialVersionUID = 1L;

    final SdkConfig owner;

    SdkDefaultMap(SdkConfig owner, Object[] source) {
        super();
        this.owner = owner;
        this.put("default", new Object[]{source[0], source[1]});
    }

}
