/*
 * Test modes with byte codes 1 through 4 in declaration order, exposed through getValue.
 */
package com.ixreno.hci;

public enum TestMode {
	MODULATED_INFINITE_PACK_TEST((byte)(0x01)),
	MODULATED_INFINITE_NONPACK_TEST((byte)(0x02)),
	MODULATED_FINITE_PACK_TEST((byte)(0x03)),
	UNMODULATED_INFINITE_NONPACK_TEST((byte)(0x04));
	
	private final byte value;
	
	private TestMode(byte b) {
		this.value = b;
	}
	
	public byte getValue( ) {
		return value;
	}
}
