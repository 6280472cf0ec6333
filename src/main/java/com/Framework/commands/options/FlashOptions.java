/*
 * Validates and stores the options of a flash command. Two HashMaps keyed by the same option names
 * back it: flags records whether each option was accepted, and values holds the cleaned value.
 * Callers pass each parsed option to set, then read isSet and the getters. set checks the value's
 * type and then its content for that option, and it writes both maps only when it returns 0. A
 * rejected value therefore leaves any earlier accepted value in place.
 */
package com.Framework.commands.options;

import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.SmartSnippetsTool;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({"rawtypes", "unchecked"})
public class FlashOptions extends OptionSet {

	// Chip families this command accepts. isValidChip rejects a known chip whose family is not in
	// this list.
	private final ArrayList supportedDevices;
	// Command names that -cmd accepts. The value is lower-cased before contains is called, so only
	// lower-case entries can ever match.
	private final ArrayList validCommands;
	private final HashMap flags  = new FlashFlags(this);
	private final HashMap values = new FlashValues(this);

	public FlashOptions(ArrayList supportedDevices, ArrayList validCommands) {
		this.supportedDevices = supportedDevices;
		this.validCommands = validCommands;
	}

	@Override
	public final ArrayList keys() {
		// Returns a new list of the option names, so a caller can change it without touching the
		// flags map.
		return new ArrayList(flags.keySet());
	}
	
	@Override
	public final boolean isSet(String flag) {
		
		// A null or unknown name reports false rather than throwing.
		if(flag == null) {
			return false;
		}
		
		if(!flags.containsKey(flag)) {
			return false;
		}
		return ((Boolean)flags.get(flag)).booleanValue();
	}

	// Returns 0 on success, -1 for a null flag, -2 for a null value, -3 for an unknown flag, -4
	// when the value is not a String, and 1 when its content is rejected.
	@Override
	public final int set(String flag, Object value) {
		
		if(flag == null) {
			return -1;
		}
		if(value == null) {
			return -2;
		}
		if(!flags.containsKey(flag)) {
			return -3;
		}

		String str = null;

		switch(flag) {

		// -chip <chip name> - Chip Name
		case "-chip":
			if(!(value instanceof String)) {
				return -4;
			}
			// Upper-cased before both the check and storage, so "abc" is stored as "ABC".
			String chip = ((String)value).toUpperCase();
			
			if(!isValidChip(chip)) {
				return 1;
			}
			
			values.put(flag, chip);
			break;
			
		case "-file":
			if(!(value instanceof String)) {
				return -4;
			}
			// Removes double quotes anywhere in the string, not only at the ends, so a quoted "my
			// file.bin" becomes my file.bin.
			str = ((String)value).replace("\"", "");
			values.put(flag, str);
			break;

		case "-firmware":
			if(!(value instanceof String)) {
				return -4;
			}
			str = ((String)value).replace("\"", "");
			// The extension check is case-sensitive and runs after quote removal, so fw.HEX
			// returns 1.
			if (!str.endsWith(".hex") && !str.endsWith(".bin")) {
				return 1;
			}
			values.put(flag, str);
			break;

		// -cmd <command> - Command name to be executed
		case "-cmd":
			if(!(value instanceof String)) {
				return -4;
			}
			
			String cmd = ((String)value).toLowerCase();
			
			if(!validCommands.contains(cmd)) {
				return 1;
			}
			
			values.put(flag, cmd);
			break;

		// -com_port <port> - positive port number on Windows, non-empty device name on Linux and Mac
		case "-com_port":
			if(!(value instanceof String)) {
				return -4;
			}

			try {
				String port = (String)value;
				
				// On Windows the port must parse as a positive int: "3" passes, while "0" or
				// "COM3" throws and returns 1. Linux and mac accept any non-empty name, and any
				// other platform is rejected. Each failure is thrown so that the single catch maps
				// it to 1. The original string is stored unchanged.
				if(AbstractMain.getPlatform().equals("windows")) {
					
					if(Integer.parseInt(port) <= 0) {
						throw new NumberFormatException();
					}
				} else if(AbstractMain.getPlatform().equals("linux")) {
					if(port.length() <= 0) {
						throw new NumberFormatException();
					}
				} else if(AbstractMain.getPlatform().equals("mac")) {
					if(port.length() <= 0) {
						throw new NumberFormatException();
					}
				} else {
					throw new NumberFormatException();
				}
				
				values.put(flag, value);
			} catch (Exception nfe) {
				return 1;
			}
			break;

		// -jtag <JTAG cable id>
		case "-jtag":
			if(!(value instanceof String)) {
				return -4;
			}
			try {
				// Only checks that the id parses as an int; the original string is stored, so
				// "007" stays "007", and "-1" is also accepted.
				Integer.parseInt((String)value);
				values.put(flag, value);
			} catch (NumberFormatException nfe) {
				return 1;
			}
			break;

		case "-nomessages":
			if(!(value instanceof String)) {
				return -4;
			}
			// Only the characters 0 and 1 pass. An empty string has no characters to reject, so it
			// passes too.
			if(!isBinaryString((String) value)) {
				return 1;
			}
			values.put(flag, value);
			break;

		default:
			return -3;
		}

		// Reached only through a case's break; every failing path has already returned.
		flags.put(flag,  Boolean.valueOf(true));
		return 0;
	}
	
	// Reports whether chip is a known chip whose family this command supports. The device
	// database's active names are matched ignoring case.
	private boolean isValidChip(final String chip) {
		
		if(AbstractMain.getProduct() == null) {
		} else if(AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler)) {
			
			// For this product, the default chip name is accepted outright, without checking the
			// device database or supportedDevices.
			if(chip.equalsIgnoreCase(AbstractMain.getDefaultChipName())) {
				return true;
			}
		}

		// Copies the database names into an array so that each one can be compared with
		// equalsIgnoreCase, since a plain map lookup would be case-sensitive.
		String[] chips = (String[]) AbstractMain.getDeviceDb().getActiveNames().keySet()
				.toArray(new String[AbstractMain.getDeviceDb().getActiveNames().size()]);

		for (int i = 0; i < chips.length; i++) {
			if (chip.equalsIgnoreCase(chips[i])) {
				// Looked up with the matched key chips[i], not with chip as passed, which set has
				// already upper-cased.
				ChipFamily family = (ChipFamily) AbstractMain.getDeviceDb().getActiveNames().get(chips[i]);
				
				if (!supportedDevices.contains(family)) {
					return false;
				}
				return true;
			}
		}
		return false;
	}
	
	// Returns true when every character is '0' or '1'.
	private static boolean isBinaryString(String str) {
		for(char b:str.toCharArray()) {
			if (b != '1' && b != '0') {
				return false;
			}
		}
		return true;
	}

	// Each getter returns null until set has accepted that option.
	public String getChip() {
		return (String) values.get("-chip");
	}
	
	public String getFile() {
		return (String) values.get("-file");
	}
	
	public String getFirmware() {
		return (String) values.get("-firmware");
	}
	
	public String getCmd() {
		return (String) values.get("-cmd");
	}
	
	public String getComPort() {
		return (String) values.get("-com_port");
	}
	
	public String getJtag() {
		return (String) values.get("-jtag");
	}
	
	public String getNomessages() {
		return (String) values.get("-nomessages");
	}
}
