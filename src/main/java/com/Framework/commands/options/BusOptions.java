/*
 * Validates and stores serial-bus settings given as switches: SPI and I2C pin names, a GPIO pin, a
 * baud rate and a UART port. setFlags and values share the same keys. set checks the switch and
 * the value type, then runs the matching validator. Only on success does it write the value and
 * flag the switch, so a rejected call changes neither map. Getters read values directly and return
 * null for a switch that was never accepted.
 */
package com.Framework.commands.options;

import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.ToolSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

public class BusOptions extends OptionSet
{
    /**
     * The keys of this map are the only switches that keys, isSet and set recognise. Each value
     * starts false and turns true after a successful set.
     */
    private final HashMap setFlags = new BusFlagDefaults(this);
    /**
     * Holds the accepted text for each switch. Pin, GPIO and UART entries are upper-cased, and the
     * UART entry is the resolved port key rather than the text given.
     */
    private final HashMap values = new BusValueDefaults(this);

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
    // -4 for a value of the wrong type, 1 for an invalid value and 0 on success.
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
            case "-sda":
            case "-scl":
            case "-mosi":
            case "-miso":
            case "-cs":
            case "-sck":
            case "-clk":
                if (!(val instanceof String))
                {
                    return -4;
                }
                // Both the check and the stored value use the upper-cased text, so "p0_3" is
                // checked and kept as "P0_3".
                if (!isValidPin(((String)val).toUpperCase()))
                {
                    return 1;
                }
                values.put(s, ((String)val).toUpperCase());
                setFlags.put(s, true);
                return 0;
            case "-baudrate":
                if (!(val instanceof String))
                {
                    return -4;
                }
                if (!isValidBaudrate((String)val))
                {
                    return 1;
                }
                values.put(s, (String)val);
                setFlags.put(s, true);
                return 0;
            case "-gpio":
                if (!(val instanceof String))
                {
                    return -4;
                }
                if (!isValidGpio(((String)val).toUpperCase()))
                {
                    return 1;
                }
                values.put(s, ((String)val).toUpperCase());
                setFlags.put(s, true);
                return 0;
            case "-uart":
                if (!(val instanceof String))
                {
                    return -4;
                }
                if (!isValidUart(((String) val).toUpperCase()))
                {
                    return 1;
                }
                values.put(s, resolveUart(((String)val).toUpperCase()));
                setFlags.put(s, true);
                return 0;
            default:
                return -3;
        }
    }
    
    /**
     * Accepts any text that Integer.parseInt takes. Only when DeviceUtils.isFamilyBeta holds must
     * the number also appear in ToolSettings.baudRatesA; otherwise any integer passes, including
     * zero or a negative one, and the original string is what set stores.
     */
    private boolean isValidBaudrate(String b)
    {
        int i;
        try
        {
            i = Integer.parseInt(b);
        }
        catch (NumberFormatException ex)
        {
            return false;
        }
        if (DeviceUtils.isFamilyBeta())
        {
            return IntStream.of(ToolSettings.baudRatesA).anyMatch(x -> x == i);
        }
        return true;
    }
    
    /**
     * Allows port 0 to 3 and bit 0 to 7, so "P3_7" passes while "P4_0" and "P3_8" fail. The ^ and
     * $ anchors make find behave as a whole-string match.
     */
    private boolean isValidGpio(String p)
    {
        Pattern pattern = Pattern.compile("^P[0-3]_[0-7]$");
        Matcher matcher = pattern.matcher(p);
        return matcher.find();
    }
    
    /**
     * Looks up the pin list for the current chip family and tests it with contains against the
     * upper-cased input. A family with no list rejects every pin.
     */
    private boolean isValidPin(String b)
    {
        ArrayList pins = (ArrayList) AbstractMain.getFamilyResources().getSpiI2cGpios().get(AbstractMain.getChipFamily());
        if (pins == null)
        {
            return false;
        }
        if (!pins.contains(b))
        {
            return false;
        }
        return true;
    }
    
    /**
     * Returns the first port key, in the map's insertion order, whose text contains b, or null if
     * none does. set stores that key, so the stored value can be longer than what was typed.
     */
    private String resolveUart(String b)
    {
        LinkedHashMap<String, ?> pins = (LinkedHashMap<String, ?>) AbstractMain.getFamilyResources().getUartPorts().get(AbstractMain.getChipFamily());
        String[] keys = pins.keySet().toArray(new String[pins.size()]);
        for (int i = 0; i < keys.length; i++)
        {
            if (keys[i].contains(b))
            {
                return keys[i];
            }
        }
        return null;
    }
    
    /**
     * The regex admits only single-digit forms such as "P1_2". A name in that form counts only if
     * resolveUart then finds a port key containing it.
     */
    private boolean isValidUart(String p)
    {
        Pattern pattern = Pattern.compile("^P[0-9]_[0-9]$");
        Matcher matcher = pattern.matcher(p);
        if (!matcher.find())
        {
            return false;
        }
        if (resolveUart(p) != null)
        {
            return true;
        }
        return false;
    }
    
    public String getGpio()
    {
        return (String) values.get("-gpio");
    }
    
    public String getClk()
    {
        return (String) values.get("-clk");
    }
    
    public String getCs()
    {
        return (String) values.get("-cs");
    }
    
    public String getMosi()
    {
        return (String) values.get("-mosi");
    }
    
    public String getMiso ()
    {
        return (String) values.get("-miso");
    }
    
    public String getScl()
    {
        return (String) values.get("-scl");
    }
    
    public String getSda()
    {
        return (String) values.get("-sda");
    }
    
    public String getSck()
    {
        return (String) values.get("-sck");
    }
    
    public String getBaudrate()
    {
        return (String) values.get("-baudrate");
    }
    
    public String getUart()
    {
        return (String) values.get("-uart");
    }
}
