/*
 * Seeds the bus switch table with every switch unset. BusOptions uses it as the list of accepted
 * switches and as its record of which switches were set.
 */
package com.Framework.commands.options;

import java.util.HashMap;

class BusFlagDefaults extends HashMap
{
    private static final long serialVersionUID = 1L;
    final BusOptions owner;

    BusFlagDefaults(BusOptions m)
    {
        super();
        this.owner = m;
        {
            put("-gpio", false);
            put("-clk", false);
            put("-cs", false);
            put("-mosi", false);
            put("-miso", false);
            put("-scl", false);
            put("-sda", false);
            put("-sck", false);
            put("-baudrate", false);
            put("-uart", false);
        }
    }

}
