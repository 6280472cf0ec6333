/*
 * Parses and stores OTP switches: numeric fields in decimal or with a 0x prefix, a hex data
 * string, boolean options, a single-bit value and a cache mode. A flag map and a value map share
 * the same keys. set validates and converts the input, writes the converted value, and flags the
 * switch only at the shared exit after the switch statement, so any early return leaves the flag
 * unset. The numeric getters unbox the stored Integer and rely on the non-null defaults.
 */
package com.Framework.commands.options;

import com.Framework.CacheMode;
import com.Framework.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OtpOptions extends OptionSet
{
    private final HashMap setFlags = new OtpFlagDefaults(this);
    private final HashMap values = new OtpValueDefaults(this);

    @Override
    public final ArrayList keys()
    {
        return new ArrayList(setFlags.keySet());
    }

    @Override
    public final boolean isSet(String switchName)
    {
        if (switchName == null)
        {
            return false;
        }
        if (!setFlags.containsKey(switchName))
        {
            return false;
        }
        return (Boolean) setFlags.get(switchName);
    }

    // Returns -1 for a null switch, -2 for a null value, -3 for an unknown switch,
    // -4 for a value of the wrong type, a positive code for an invalid value and 0 on success.
    @Override
    public final int set(String s, Object val)
    {
        if (s == null)
        {
            return -1;
        }
        if (val == null)
        {
            return -2;
        }
        if (!setFlags.containsKey(s))
        {
            return -3;
        }
        
        switch (s)
        {
            case "-offset":
            case "-length":
            case "-max":
            case "-sectors":
            case "-end":
            case "-nvds_address_offset":
            case "-index":
                if (!(val instanceof String))
                {
                    return -4;
                }
                try
                {
                    int i;
                    // "0x1F" and "0X1F" both parse in base 16 to 31. Text such as "0x80000000" is
                    // beyond int range and throws, giving code 1, as does any non-numeric text.
                    if (((String)val).startsWith("0x") || ((String)val).startsWith("0X"))
                    {
                        i = Integer.parseInt(DeviceUtils.stripHexPrefix((String)val), 16);
                    }
                    else
                    {
                        i = Integer.parseInt((String)val);
                    }
                    // Negatives are refused with code 2. So the -1 defaults for offset, length,
                    // sectors and end can only mean the switch was never given.
                    if (i < 0)
                    {
                        return 2;
                    }
                    // -sectors and -end exclude each other. Whichever is set second is rejected
                    // with code 2, and the first keeps its value.
                    if (s.equals("-sectors") && isSet("-end"))
                    {
                        return 2;
                    }
                    if (s.equals("-end") && isSet("-sectors"))
                    {
                        return 2;
                    }
                    values.put(s, i);
                }
                catch (NumberFormatException ex)
                {
                    return 1;
                }
            break;
            case "-bit_value":
                if (!(val instanceof String))
                {
                    return -4;
                }
                try
                {
                    int i;
                    if (((String) val).startsWith("0x") || ((String) val).startsWith("0X"))
                    {
                        i = Integer.parseInt(DeviceUtils.stripHexPrefix((String) val), 16);
                    }
                    else
                    {
                        i = Integer.parseInt((String) val);
                    }
                    if (i < 0)
                    {
                        return 2;
                    }
                    // After the sign check only 0 or 1 is accepted: "2" or "0x2" returns 2, and
                    // "abc" returns 1.
                    if (!isValidBitValue(i))
                    {
                        return 2;
                    }
                    values.put(s, i);
                }
                catch (NumberFormatException ex)
                {
                    return 1;
                }
            break;
            case "-data":
                if (!(val instanceof String))
                {
                    return -4;
                }
                // The text is upper-cased before DeviceUtils.stripHexPrefix runs, and it is stored
                // in that form.
                String value = DeviceUtils.stripHexPrefix(((String) val).toUpperCase());
                // Codes for data are 1 when nothing is left, 2 for an odd digit count and 3 for a
                // non-hex pair. For example, "A1B" gives 2 and "A1G2" gives 3.
                if (value.isEmpty())
                {
                    return 1;
                }
                if (value.length() % 2 != 0)
                {
                    return 2;
                }
                // Steps two characters at a time, and the even length guarantees every pair is
                // checked. The single-character test catches pairs like "+A" or "-A", which
                // Integer.parseInt would otherwise accept as signed hex.
                for (int i = 0; i < value.length() - 1; i += 2)
                {
                    if (Character.digit(value.charAt(i), 16) < 0)
                    {
                        return 3;
                    }
                    try
                    {
                        Integer.parseInt(value.substring(i, i + 2), 16);
                    }
                    catch (NumberFormatException nfe)
                    {
                        return 3;
                    }
                }
                values.put(s, value);
            break;
            case "-verify":
            case "-writereadonlyotpheaderfields":
            case "-simulate":
            case "-bootable":
                // These switches take a Boolean object, not text, so the String "true" returns -4.
                if (!(val instanceof Boolean))
                {
                    return -4;
                }
                values.put(s, val);
            break;
            case "-mode":
                if (!(val instanceof String))
                {
                    return -4;
                }
                // parseMode yields null for anything but "cached" in any letter case, which gives
                // code 1.
                CacheMode m = parseMode((String)val);
                if (m == null)
                {
                    return 1;
                }
                values.put(s, m);
            break;
            default:
                return -3;
        }
        
        // Reached only through a break, after the value has been stored.
        setFlags.put(s, true);
        return 0;
    }
    
    private boolean isValidBitValue(int val)
    {
        if (!(val == 0 || val == 1))
        {
            return false;
        }
        return true;
    }
    
    /**
     * Only CACHED is recognised, and case is ignored, so "Cached" works.
     */
    private CacheMode parseMode(String s)
    {
        if (s.toUpperCase().equals("CACHED"))
        {
            return CacheMode.CACHED;
        }
        return null;
    }
    
    /**
     * Returns -1 when -offset was never set.
     */
    public int getOffset()
    {
        return (Integer) values.get("-offset");
    }
    
    public int getLength()
    {
        return (Integer) values.get("-length");
    }
    
    /**
     * Null until -data is accepted; after that, upper-case hex digits with an even count.
     */
    public String getData()
    {
        return (String) values.get("-data");
    }
    
    public int getMax()
    {
        return (Integer) values.get("-max");
    }
    
    public int getSectors()
    {
        return (Integer) values.get("-sectors");
    }
    
    public int getEnd()
    {
        return (Integer) values.get("-end");
    }
    
    public boolean isVerify()
    {
        return (Boolean) values.get("-verify");
    }
    
    public boolean isWriteReadOnlyOtpHeaderFields()
    {
        return (Boolean) values.get("-writereadonlyotpheaderfields");
    }
    
    public boolean isSimulate()
    {
        return (Boolean) values.get("-simulate");
    }
    
    public int getNvdsAddressOffset()
    {
        return (Integer) values.get("-nvds_address_offset");
    }
    
    public int getBitValue()
    {
        return (Integer) values.get("-bit_value");
    }
    
    public boolean isBootable()
    {
        return (Boolean) values.get("-bootable");
    }
    
    public int getIndex()
    {
        return (Integer) values.get("-index");
    }
    
    public CacheMode getMode()
    {
        return (CacheMode) values.get("-mode");
    }
}
