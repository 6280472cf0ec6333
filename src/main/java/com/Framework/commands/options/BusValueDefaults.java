/*
 * Seeds every bus switch with a null value, so each BusOptions getter returns null until set
 * accepts that switch. The keys match those in BusFlagDefaults.
 */
package com.Framework.commands.options;

import java.util.HashMap;

class BusValueDefaults extends HashMap
{
    private static final long serialVersionUID = 1L;
    final BusOptions owner;

    BusValueDefaults(BusOptions m)
    {
        super();
        this.owner = m;
        {
            put("-gpio", null);
            put("-clk", null);
            put("-cs", null);
            put("-mosi", null);
            put("-miso", null);
            put("-scl", null);
            put("-sda", null);
            put("-sck", null);
            put("-baudrate", null);
            put("-uart", null);
        }
    }

}
