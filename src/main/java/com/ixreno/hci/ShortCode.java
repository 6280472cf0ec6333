/*
 * Enum with no constants, so no instance exists on which getCode could be called.
 */
package com.ixreno.hci;

public enum ShortCode {
	;
	private final short code;
	private ShortCode(short code) {
		this.code = code;
	}
	public short getCode() {
		return code;
	}
	
}
