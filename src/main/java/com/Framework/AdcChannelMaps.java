/*
 * Maps three ChipFamily constants to maps of channel-code labels. Families not listed get null
 * from get.
 */
package com.Framework;

import java.util.HashMap;

class AdcChannelMaps extends HashMap {
    AdcChannelMaps() {
        put(ChipFamily.DA1453x, new AdcPinLabelsA(this));
        put(ChipFamily.DA1459x, new AdcPinLabelsB(this));
        put(ChipFamily.DA1470x, new AdcPinLabelsC(this));
    }

    private static final long serialVersionUID = 1L;
}
