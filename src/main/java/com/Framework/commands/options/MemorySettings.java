/*
 * Holds a command's memory options in two maps keyed by the same eight option strings: one flags
 * whether each option was given, and the other holds its current value, seeded with defaults. set
 * checks the string argument for its key, parses it and stores the result, and only then flags the
 * key as given. The getters cast the stored value back, so they yield the default until set
 * succeeds. Memtype names pass through a third map that renames them before they are stored.
 */
package com.Framework.commands.options;

import com.Framework.Main.AbstractMain;
import com.Framework.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MemorySettings extends OptionSet{
  
  private final HashMap presence = new com.Framework.commands.options.PresenceMap(this);
  private final HashMap values   = new com.Framework.commands.options.DefaultValues(this);
  private       HashMap ramTypes = new com.Framework.commands.options.RamTypeMap(this);

  @Override
  public final ArrayList keys() {
    // Lists all eight known keys, given or not, in the map's unspecified order, as a new list that
    // the caller may change.
    return new ArrayList(this.presence.keySet());
  }
  
  @Override
  public final boolean isSet(String key) {
    if(key == null)              return false;
    if(!this.presence.containsKey(key)) return false;
    return (Boolean) this.presence.get(key);
  }

  @Override
  public final int set(String key, Object value) {
    // Negative results mean a misused call: -1 null key, -2 null value, -3 unknown key, -4 value
    // not a String. 1 means the text would not parse, 2 means out of range or a bad field, and 0
    // means stored. Every nonzero result returns before either map is touched.
    if(key   == null)             return -1;
    if(value == null)             return -2;
    if(!this.presence.containsKey(key))  return -3;

    switch(key) {
      case "-bank": 
      case "-i2c_addr":
      case "-base_addr":
      case "-block_size": {
        if(!(value instanceof String))  return -4;
        try {
          int val;
          // Hex needs a 0x or 0X prefix, otherwise the text is read as decimal; a value above
          // 0x7FFFFFFF fails parseInt and returns 1.
          if (((String)value).startsWith("0x") || ((String)value).startsWith("0X")) {
            String strValToParse = DeviceUtils.stripHexPrefix((String)value);
            val = Integer.parseInt(strValToParse, 16);
          } else {
            val = Integer.parseInt((String)value);
          }
          // Example: -bank 3 returns 2, -block_size 0x10 parses to 16 and returns 2, and -5
          // returns 2 for every numeric key.
          if(val  < 0)               return  2;
          if(key.equals("-bank")       && val > 2)  return 2;
          if(key.equals("-block_size") && val < 20) return 2;
          this.values.put(key, val);
        }
        catch(NumberFormatException e) {
          return  1;
        }
      } break;
      case "-receiver": {
        if(!(value instanceof String))  return -4;
        // Needs exactly six colon-separated fields that each parse as hex, such as
        // 01:23:45:67:89:AB; the original string is stored, not the parsed fields.
        String valArray[] = ((String)value).split(":");
        if(valArray.length != 6)              return  1;
        for(int i = 0; i < valArray.length; i++) {
          try {
            Integer.parseInt(valArray[i], 16);
          }
          catch(NumberFormatException e) {
            return  2;
          }
        }
        this.values.put(key, value);
      } break;
      case "-memtype": {
        if(!(value instanceof String)) return -4;
        if(((String)value).equalsIgnoreCase("I2C"))  value = "I2C";
        else if(((String)value).equalsIgnoreCase("SPI"))   value = "SPI";
        else if(((String)value).equalsIgnoreCase("SYSRAM")) value = "SYSRAM";
        else if(((String)value).equalsIgnoreCase("RETRAM")) value = "RETRAM";
        else                                         return 1;
        // The case-folded name is renamed through RamTypeMap, so sysram is stored, and later
        // returned by getMemtype, as SYSTEM_RAM.
        value = this.ramTypes.get(((String)value).toUpperCase());
        this.values.put(key, value);
      } break;
      case "-initiator_jtag": {
         if(!(value instanceof String)) return -4;
         try {
           value = Integer.parseInt((String)value);
           this.values.put(key, value);
         }
         catch(NumberFormatException e) {
           return 1;
         }
      } break;
      case "-initiator": {
        if(!(value instanceof String)) return -4;
        try {
          // On windows a number such as 7 becomes COM7, and non-numeric text returns 1; on linux
          // the text is kept as given. On any other platform, or if anything else in the block
          // throws, set returns 1.
          if(AbstractMain.getPlatform().equals("windows")) {
            value = new String("COM" + Integer.parseInt((String)value));
          } else if(AbstractMain.getPlatform().equals("linux")) {
            // on linux the value is used as given
          } else {
            throw new NumberFormatException();
          }
        }
        catch(NumberFormatException e) {
          return 1;
        }
        catch(Exception ex) {
          return 1;
        }
        this.values.put(key, value);
      } break;
    }
    this.presence.put(key, true);
    return 0;
  }
  
  public int getBank() {
    return (int) this.values.get("-bank");
  }
  
  public int getI2cAddr() {
    return (int) this.values.get("-i2c_addr");
  }
  
  public int getBaseAddr() {
    return (int) this.values.get("-base_addr");
  }
  
  public int getBlockSize() {
    return (int) this.values.get("-block_size");
  }
  
  public String getReceiver() {
    return (String) this.values.get("-receiver");
  }
  
  public String getMemtype() {
    return (String) this.values.get("-memtype");
  }
  
  public String getInitiator() {
    return (String) this.values.get("-initiator");
  }
  
  public int getInitiatorJtag() {
    return (int) this.values.get("-initiator_jtag");
  }
}
