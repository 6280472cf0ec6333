/*
 * Maps each three-bit code string to a RegisterDefinition with a factor, a "0" or "1" string and a
 * data type. Codes 010, 101 and 111 carry 0.767 with "1". Code 000 is the only Current entry, at
 * 3.663. The rest use 1.000 with "0".
 */
package com.Framework;

import java.util.TreeMap;

class Ch4ConfigMap extends TreeMap {
    Ch4ConfigMap(AdcChannelConfigs owner) {
        super();
        this.owner = owner;
        put("000", new RegisterDefinition("000", 3.663, "0", DataType.Current));
        put("001", new RegisterDefinition("001", 1.000, "0", DataType.Voltage));
        put("010", new RegisterDefinition("010", 0.767, "1", DataType.Voltage));
        put("011", new RegisterDefinition("011", 1.000, "0", DataType.Voltage));
        put("100", new RegisterDefinition("100", 1.000, "0", DataType.Voltage));
        put("101", new RegisterDefinition("101", 0.767, "1", DataType.Voltage));
        put("110", new RegisterDefinition("110", 1.000, "0", DataType.Voltage));
        put("111", new RegisterDefinition("111", 0.767, "1", DataType.Voltage));
    }
        
    private static final long serialVersionUID = 1L;
    final AdcChannelConfigs owner;
}
