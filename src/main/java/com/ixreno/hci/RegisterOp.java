/*
 * Register operations, each mapped to a byte code from 0 to 7 in declaration order and returned by
 * getOpcode.
 */
package com.ixreno.hci;

public enum RegisterOp {
	READ((byte)0x0), WRITE((byte)0x1), ENABLE((byte)0x2), INCREMENT((byte)0x3), DECREMENT((byte)0x4), 
	DISABLE((byte)0x5), AUTO_CALIB_TEST((byte)0x6), AUTO_CALIB((byte)0x7);

	private final byte opcode;

	public byte getOpcode() {
		return opcode;
	}
	
	private RegisterOp(byte op) {
		this.opcode = op;
	}
}
