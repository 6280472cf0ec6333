/*
 * Validates and stores register-control options: two register values given as hex text and
 * narrowed to a byte, plus a Boolean -close. flags and values are HashMaps keyed by the same three
 * names. Each switch case validates, stores, marks its flag and returns 0 itself, so the maps
 * change only on success.
 */
package com.Framework.commands.options;

import com.Framework.ByteUtils;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RegisterControlOptions extends OptionSet {

	private final HashMap flags  = new RegisterControlFlags(this);
	private final HashMap values = new RegisterControlValues(this);

	public RegisterControlOptions() {}
	
	@Override
	public final ArrayList keys() {
		return new ArrayList(flags.keySet());
	}

	@Override
	public final boolean isSet(String flag) {
		
		if(flag == null) {
			return false;
		}
		
		if(!flags.containsKey(flag)) {
			return false;
		}
		return ((Boolean)flags.get(flag)).booleanValue();
	}

	@Override
	public final int set(String flag, Object value) {
		
		// Returns -1 for a null flag, -2 for a null value, -3 for an unknown flag, -4 for a wrong
		// type, 1 for unparsable hex and 0 on success.
		if(flag == null) {
			return -1;
		}
		if(value == null) {
			return -2;
		}
		if(!flags.containsKey(flag)) {
			return -3;
		}

		String strHex = null;
		byte   byteValue = 0x00;

		switch(flag) {

			// -sys_ctrl_reg <value> - register value in hex format
			case "-sys_ctrl_reg":
				if(!(value instanceof String)) {
					return -4;
				}
				try {
					strHex = (String)value;
					strHex = ByteUtils.stripHexPrefix(strHex);
					// The digits left after stripHexPrefix are parsed in base 16 and narrowed to a
					// byte, which keeps only the low 8 bits: 1FF gives 511 and then -1, and 80
					// gives -128.
					byteValue = (byte) Integer.parseInt(strHex, 16); 
					values.put(flag, byteValue);
				} catch (NumberFormatException nfe) {
					return 1;
				}
				flags.put(flag,  Boolean.valueOf(true));
				return 0;
				

			// -gp_ctrl_reg <value> - register value in hex format
			case "-gp_ctrl_reg":
				if(!(value instanceof String)) {
					return -4;
				}
				try {
					strHex = (String)value;
					strHex = ByteUtils.stripHexPrefix(strHex);
					byteValue = (byte) Integer.parseInt(strHex, 16);
					values.put(flag, byteValue);
				} catch (NumberFormatException nfe) {
					return 1;
				}
				flags.put(flag,  Boolean.valueOf(true));
				return 0;
				

			// -close
			case "-close":
				// Any Boolean is accepted, including false, and the flag is marked set either way.
				if(!(value instanceof Boolean)) {
					return -4;
				}
				values.put(flag, value);
				flags.put(flag,  Boolean.valueOf(true));
				return 0;
				
			default:
				return -3;
		}
	}
	
	// Both register getters return null until their option is accepted.
	public Byte getSysCtrlReg() {
		return (Byte) values.get("-sys_ctrl_reg");
	}
	
	public Byte getGpCtrlReg() {
		return (Byte) values.get("-gp_ctrl_reg");
	}
	
	public boolean isClose() {
		return (boolean) values.get("-close");
	}
}
