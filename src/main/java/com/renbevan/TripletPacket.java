/*
 * Encodes three bytes in order: opcode, param1, param2. Each int is cast to byte, so only its low
 * 8 bits are sent; 256 becomes 0.
 */
package com.renbevan;

public class TripletPacket implements Encodable {
	
	int opcode = 0;
	int param1;
	int param2;
	
	public TripletPacket(int opcode, int param1, int param2) {
		this.opcode = opcode;
		this.param1 = param1;
		this.param2 = param2;
	}

	@Override
	public byte[] toBytes() {
		int index = 0;
		byte[] packet = new byte[3];
		
		packet[index++] = (byte) opcode;
		packet[index++] = (byte) param1;
		packet[index++] = (byte) param2;
		
		return packet;
	}

}
