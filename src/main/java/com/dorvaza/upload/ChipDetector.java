package com.dorvaza.upload;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides a general base mechanism to detect chips. A sub class
 * has to detect the chip itself and has to be able to return the
 * full received message. Then this base class takes the received
 * message and extracts the device specifics. 
 *
 */
public abstract class ChipDetector {

    /**
     * Fixed dash delimiter used both to split the message and to strip the trailing id.
     */
    private final String separator  = "-";
  
    protected String fullMessage = "";
    private String message = "";    // Only a part of the fullMessage
    private String id = "";         // Hex id part of message after the last separator
    private String device = "";     // Eg. DA14531-01 (DA14531AG)
    
    private ChipFamily family = ChipFamily.UNKNOWN;
    
    public ChipDetector() {
      
    }
  
    /**
     * Detects the chip.
     * @return true, if detection was successful.
     */
    public abstract boolean detect();
    
    /**
     * Async cancels detection.
     */
    public abstract void cancel();
  
    /**
     * Finds the chip relevant part of the message in the full received message.
     * Before that the message is cleared of whitespace characters.
     * @return true, if it was found.
     */
    protected final boolean findMessage() {
        // Input with no newline is rejected unparsed, so a complete single-line message never
        // matches.
        if(fullMessage==null || fullMessage.isBlank() || !fullMessage.contains("\n"))
            return false;
        String[] lines = fullMessage.split("\n");
        int cc = -1;
        // Lines are tried from last to first, and the first one that parses wins. If none parse,
        // message holds the first line, and id or family may keep values set by a failed attempt.
        for(int i=lines.length-1;i>=0;i--) {
            message = lines[i];
            message = message.replaceAll("\\s+", "");
            cc = parseMessage();
            if(cc==0)
                break;
        }
        if(cc==0) return true;
        return false;
    }
      
    /**
     * Extracts the device information from the chip relevant message.
     * @return 0 on success, a negative error code otherwise.
     */
    private final int parseMessage() {
         
        // Find chip relevant parts from message string. Should be something like DA14530-00-0F or DA14586-00-0F
         
        // Split by separator
        String[] parts = message.split(separator);
        // At least three dash-separated parts are required, e.g. "DA14530-00-0F" gives three.
        if(parts.length<3) return -1;
          
        String msg = message;
         
        // Extract the trailing hex id (after last separator)
        String deviceCode = "";
        String prefix = "";
        // Takes the dash and hex digits at the very end. For "DA14530-00-0F" this is "-0F", so id
        // becomes "0F".
        Pattern pattern = Pattern.compile("-[0-9A-Fa-f]+$",Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(msg);
        if(matcher.find()) {
            id = matcher.group();
        } else {
            return -2;
        }
         
        // Remove them from message
        msg = msg.substring(0, matcher.start());
         
        id = id.replace(separator, "");
        parts = msg.split(separator);
          
        // The segment just before the id, "00" in the example, is what the device lookup below
        // receives.
        deviceCode = parts[parts.length-1];
        
        // Continuing the example, prefix is "DA14530".
        prefix = msg.replace(separator+deviceCode, "");
         
        // Exact label match. Family is not reset first, so it keeps its earlier value when nothing
        // matches here.
        for(ChipFamily cf : ChipFamily.values()) {
            if(prefix.equals(cf.getLabel())) 
                family = cf;
        }
         
        // Special exceptions
        if(prefix.startsWith("DA14531") || prefix.startsWith("DA14530") || prefix.startsWith("DA14535-00") || prefix.startsWith("DA14533-00")) 
            family = ChipFamily.DA1453x;
        if(prefix.startsWith("DA14585_586")) 
            family = ChipFamily.DA14585_586;
              
        // -3 when neither the exact match nor the prefix exceptions gave a family.
        if(family==null || family.equals(ChipFamily.UNKNOWN)) {
            return -3;
        }
          
        String devname = findDeviceName(deviceCode, family);
        if(devname==null || devname.isBlank())
            return -4;
         
        device = devname;
         
        return 0;
    }

    /**
     * Returns an empty string when no database key matches, which the caller turns into -4.
     */
    private String findDeviceName(String deviceCode, ChipFamily family) {
      
        if(family==null || family.equals(ChipFamily.UNKNOWN))
            return null;
          
        if(deviceCode==null || deviceCode.isBlank())
            return null;
      
        // Find all chips which belong to the same family
        // and which have the same device prefix code.
        // Usually only one is found. If not, the value will be
        // overwritten.

        // Special exception for DA14531AG with prefix DA14531
        if(deviceCode.equalsIgnoreCase("DA14531AG"))
            return "DA14531-01 (DA14531AG)";

        String dev = "";

        ArrayList<String> devs = new ArrayList<>();
        HashMap<String,ChipFamily> hm = AbstractMain.getDeviceDb().getActiveNames();
        Set<String> keys = hm.keySet();
        for(String key : keys) {
            ChipFamily cf = hm.get(key);
            if(cf.equals(family)) 
                devs.add(key);
        }

        // A key such as "DA1453x-00" is reduced to "DA1453" before the startsWith test. When
        // several keys match, the last one in HashMap iteration order wins.
        for(String d : devs) {
            String d2 = d;
            if(d2.contains("-")) 
                d2 = d2.split("-")[0];
            if(d2.contains("x")) 
                d2 = d2.replaceAll("x","");
            if(d2.contains("X")) 
                d2 = d2.replaceAll("X","");
            if(deviceCode.startsWith(d2)) 
                dev = d + " " + "("+deviceCode+")";              
        }
      
        return dev;
    }
  
    /**
     * Prints a small report of the detection to stdout.
     */
    public final void printReport(boolean includeFullMsg) {
        if(includeFullMsg)
            System.out.println("Full Message :"+getFullMessage()+":");
        System.out.println("Message : "+getMessage());
        System.out.println("ID      : "+getId());
        System.out.println("Device  : "+getDevice());
        System.out.println("Family  : "+getFamily());  
        System.out.println();
    }
  
    public final String getFullMessage() {
        return fullMessage;
    } 
  
    public final String getMessage() {
        return message;
    }
  
    public final String getId(){
        return id;  
    }
  
    public final String getDevice() {
        return device;
    }
  
    public final ChipFamily getFamily() {
        return family;
    }
   
}
