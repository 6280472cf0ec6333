/*
 * A HashMap from name strings to ChipFamily values whose get ignores letter case by sending every
 * lookup through a linear scan of the entries; it also keeps the SdkConfig that created it.
 */
package com.velraria.packs;

import com.Framework.ChipFamily;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class DeviceNameMap extends HashMap {

    private static final long serialVersionUID = 1L;

    final SdkConfig owner;

    DeviceNameMap(SdkConfig owner) {
        super();
        this.owner = owner;
    }

    // String keys are matched case-insensitively.
    public ChipFamily findByName(Object key) {
        // Example: with key "DA1470x" stored, get("da1470x") returns its family. All stored keys
        // must be Strings or the cast fails.
        if ((key != null) && (key instanceof String)) {
            String label = (String) key;
            Iterator iterator = this.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (((String) (entry.getKey())).equalsIgnoreCase(label)) {
                    return (ChipFamily) entry.getValue();
                }
            }
        }
        return (ChipFamily) super.get(key);
    }

    @Override
    public Object get(Object key) {
        return this.findByName(key);
    }

}
