/*
 * Maps the channel names "CH3" and "CH4" to their code-to-definition maps, built once when this
 * map is created.
 */
package com.Framework;

import java.util.HashMap;

class AdcChannelConfigs extends HashMap {
    AdcChannelConfigs() {
        put("CH3", new Ch3ConfigMap(this));
        put("CH4", new Ch4ConfigMap(this));
    }

    private static final long serialVersionUID = 1L;
}
