/*
 * Text formatter that shows an Integer as upper-case hex with a 0x prefix and parses hex text back
 * to an Integer.
 */
package com.ixreno.ui;

import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

public class HexIntegerFormatter extends DefaultFormatter {
	private static final long serialVersionUID = 1L;
	
	protected HexIntegerFormatter(){
		
	}
	
	@Override
	public Object stringToValue(String s) throws ParseException {
		 // 0xFF -> FF 
        String noPrefix = s.replaceFirst("0x", ""); 
 
        // Only a lower-case 0x prefix is stripped. Values from -0x80000000 to 0xFFFFFFFF pass, and
        // the int cast wraps the upper half: 0xFFFFFFFF gives -1, which valueToString shows as
        // 0xFFFFFFFF again.
        try { 
             // Radix => 16 
             long v = Long.parseLong(noPrefix, 16);
             if (v < Integer.MIN_VALUE || v > 0xFFFFFFFFL) {
                 throw new ParseException(noPrefix, 0);
             }
             return Integer.valueOf((int) v);
        } catch (NumberFormatException nfe) { 
            throw new ParseException(noPrefix, 0); 
        } 
	}
	
	@Override
	public String valueToString(Object o){ 
		// FF => 0xFF 
		return "0x" +  Integer.toHexString(((Integer) o).intValue()).toUpperCase(); 
	} 

}
