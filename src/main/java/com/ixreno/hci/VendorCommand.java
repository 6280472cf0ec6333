/*
 * Single vendor command whose opcode is exposed as a short through getOpcode.
 */
package com.ixreno.hci;

public enum VendorCommand {
	SET_TX_PW((short)0xFE1B);
	
	private final short opcode;
	
	private VendorCommand(short opcode) {
		this.opcode = opcode;
	}
	
	public short getOpcode() {
		return opcode;
	}

}
