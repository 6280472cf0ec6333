/*
 * Lists the OTP switches, each starting unset. OtpOptions treats these keys as the full accepted
 * set and flips an entry to true after a successful set. Its mutual check between -sectors and
 * -end reads those flags.
 */
package com.Framework.commands.options;

import java.util.HashMap;

class OtpFlagDefaults extends HashMap
{
    private static final long serialVersionUID = 1L;
    final OtpOptions owner;

    OtpFlagDefaults(OtpOptions m)
    {
        super();
        this.owner = m;
        {
            put("-offset", false);
            put("-length", false);
            put("-data", false);
            put("-max", false);
            put("-sectors", false);
            put("-end", false);
            put("-verify", false);
            put("-writereadonlyotpheaderfields", false);
            put("-simulate", false);
            put("-nvds_address_offset", false);
            put("-bit_value", false);
            put("-bootable", false);
            put("-index", false);
            put("-mode", false);
        }
    }

}
