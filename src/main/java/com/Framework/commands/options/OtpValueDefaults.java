/*
 * Gives every OTP switch a non-null starting value except -data and -mode, so the int and boolean
 * getters in OtpOptions can unbox before any set. The -1 values mark offset, length, sectors and
 * end as absent, since set never stores a negative.
 */
package com.Framework.commands.options;

import java.util.HashMap;

class OtpValueDefaults extends HashMap
{
    private static final long serialVersionUID = 1L;
    final OtpOptions owner;

    OtpValueDefaults(OtpOptions m)
    {
        super();
        this.owner = m;
        {
            put("-offset", -1);
            put("-length", -1);
            put("-data", null);
            put("-max", 0);
            put("-sectors", -1);
            put("-end", -1);
            put("-verify", false);
            put("-writereadonlyotpheaderfields", false);
            put("-simulate", false);
            put("-nvds_address_offset", 0);
            put("-bit_value", 0);
            put("-bootable", false);
            put("-index", 0);
            put("-mode", null);
        }
    }

}
