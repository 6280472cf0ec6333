/*
 * Maps keys that join a channel name and a three-bit code to short labels. Only codes 000, 011,
 * 100, 101 and 111 are present, so the codes 001, 010 and 110 look up as null.
 */
package com.Framework;

import java.util.TreeMap;

class AdcPinLabelsB extends TreeMap {
    AdcPinLabelsB(AdcChannelMaps owner) {
        super();
        this.owner = owner;
        put("CH3_000", "C_5x");
        put("CH3_011", "VDDIO");
        put("CH3_100", "Vdcdc");
        put("CH3_101", "VDD");
        put("CH3_111", "C_3x");
        put("CH4_000", "C_5x");
        put("CH4_011", "VDDIO");
        put("CH4_100", "RSTn");
        put("CH4_101", "V3x");
        put("CH4_111", "AIN");
    }

    private static final long serialVersionUID = 1L;
    final AdcChannelMaps owner;
}
