/*
 * Encodes an opcode as one byte, keeping only the int's low 8 bits.
 */
package com.renbevan;

public class OpcodePacket implements Encodable {
	
	int opcode;

	public OpcodePacket(int opcode) {
		this.opcode = opcode;
	}

	@Override
	public byte[] toBytes() {
		int index = 0;
		byte[] packet = new byte[1];
		packet[index++] = (byte) opcode;

		return packet;
	}
}
