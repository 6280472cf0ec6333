/*
 * Validates and stores the -input and -params file names, keeping acceptance flags and
 * quote-stripped values in two maps keyed by the same names. Each switch case marks its flag and
 * returns 0 itself, rather than breaking to shared code.
 */
package com.Framework.commands.options;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({"rawtypes", "unchecked"})
public class InputParamsOptions extends OptionSet {

	private final HashMap flags  = new InputParamsFlags(this);
	private final HashMap values = new InputParamsValues(this);

	public InputParamsOptions() {}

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
		
		// Returns -1 for a null flag, -2 for a null value, -3 for an unknown flag and -4 for a
		// non-String value. Any string is accepted.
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

		// -input <input file>
			case "-input":
				if(!(value instanceof String)) {
					return -4;
				}
				// Strips every double quote, so a quoted path with spaces is stored without its
				// quotes.
				str = ((String)value).replace("\"", "");
				values.put(flag, str);
				flags.put(flag,  Boolean.valueOf(true));
				return 0;

				// -params <params file>
			case "-params":
				if(!(value instanceof String)) {
					return -4;
				}
				str = ((String)value).replace("\"", "");
				values.put(flag, str);
				flags.put(flag,  Boolean.valueOf(true));
				return 0;

			default:
				return -3;
		}
	}
	
	public String getInput() {
		return (String) values.get("-input");
	}
	
	public String getParams() {
		return (String) values.get("-params");
	}
}
