package com.Framework.Libs;

/**
 * Constants keep declaration order. Inserting or moving one shifts every later ordinal.
 */
public enum LibProgrammer$no_kill_mode_t {	
	NO_KILL_MODE_NONE,
	NO_KILL_MODE_CONNECT,
	NO_KILL_MODE_DISCONNECT,
	NO_KILL_MODE_ALL
}
