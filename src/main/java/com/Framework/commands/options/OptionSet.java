/*
 * Contract shared by the option sets: validate one option, list option names, and report
 * acceptance.
 */
package com.Framework.commands.options;

import java.util.ArrayList;

abstract class OptionSet {
	
	public abstract int       set(String flag, Object value);
	public abstract ArrayList keys();
	public abstract boolean   isSet(String flag);
}
