/*
 * Maps keys that join "CH3" or "CH4" and a three-bit code to short labels. All eight codes are
 * present for both channels. Most codes share a label across the two channels, but 100 and 101
 * differ.
 */
package com.Framework;

import java.util.TreeMap;

class AdcPinLabelsC extends TreeMap {
    AdcPinLabelsC(AdcChannelMaps owner) {
        super();
        this.owner = owner;
        put("CH3_000", "VBUS_CC");
        put("CH3_001", "V14");
        put("CH3_010", "VSYS");
        put("CH3_011", "V30");
        put("CH3_100", "V18P");
        put("CH3_101", "V18");
        put("CH3_110", "V12");
        put("CH3_111", "VBAT_CC");

        put("CH4_000", "VBUS_CC");
        put("CH4_001", "V14");
        put("CH4_010", "VSYS");
        put("CH4_011", "V30");
        put("CH4_100", "V18F");
        put("CH4_101", "VBATn");
        put("CH4_110", "V12");
        put("CH4_111", "AIN");
    }

    private static final long serialVersionUID = 1L;
    final AdcChannelMaps owner;
}
