/*
 * Maps each three-bit code string, "000" to "111", to a RegisterDefinition that repeats the code
 * with a factor, a null third argument and a data type. Codes 000 and 111 use factor 3.663 with
 * DataType.Current. The other six use 1.000 with DataType.Voltage.
 */
package com.Framework;

import java.util.TreeMap;

class Ch3ConfigMap extends TreeMap {
    Ch3ConfigMap(AdcChannelConfigs owner) {
        super();
        this.owner = owner;
        put("000", new RegisterDefinition("000", 3.663, null, DataType.Current));
        put("001", new RegisterDefinition("001", 1.000, null, DataType.Voltage));
        put("010", new RegisterDefinition("010", 1.000, null, DataType.Voltage));
        put("011", new RegisterDefinition("011", 1.000, null, DataType.Voltage));
        put("100", new RegisterDefinition("100", 1.000, null, DataType.Voltage));
        put("101", new RegisterDefinition("101", 1.000, null, DataType.Voltage));
        put("110", new RegisterDefinition("110", 1.000, null, DataType.Voltage));
        put("111", new RegisterDefinition("111", 3.663, null, DataType.Current));
    }

    private static final long serialVersionUID = 1L;
    final AdcChannelConfigs owner;
}
