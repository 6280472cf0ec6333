/*
 * Parser states, each carrying an int code that getValue returns.
 */
package com.ixreno.hci;

public enum ParseState {
	INITIAL(0),
	EVENT_TYPE(11),
	LENGTH(12),
	DATA(13);
	
	private final int value;
	private ParseState(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
}
