/*
 * Formatter for Long values, written as upper-case hex with a 0x prefix and read and written as
 * unsigned 64-bit numbers.
 */
package com.ixreno.ui;

import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

public class HexLongFormatter extends DefaultFormatter {
	private static final long serialVersionUID = 1L;
	
	protected HexLongFormatter(){
		
	}
	
	@Override
	public Object stringToValue(String s) throws ParseException {
		 // 0xFFFF -> FFFF 
        String noPrefix = s.replaceFirst("0x", ""); 
 
        // parseUnsignedLong rejects a leading minus and values above 64 bits; 0xFFFFFFFFFFFFFFFF
        // parses to -1L and is written back the same way.
        try { 
             // Radix => 16 
             return Long.parseUnsignedLong(noPrefix,16); 
        } catch (NumberFormatException nfe) { 
            throw new ParseException(noPrefix, 0); 
        } 
	}
	
	@Override
	public String valueToString(Object o){ 
		// FFFF => 0xFFFF
		return "0x" + Long.toUnsignedString(((Long) o), 16).toUpperCase(); 
	} 

}
