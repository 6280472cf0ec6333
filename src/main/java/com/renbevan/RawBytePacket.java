/*
 * Wraps a byte that is sent unchanged as a one-element array.
 */
package com.renbevan;

public class RawBytePacket implements Encodable {

	byte value;
	
	public RawBytePacket(byte value) {
		this.value = value;
	}
	
	@Override
	public byte[] toBytes() {
		int index = 0;
		byte[] packet = new byte[1];
		packet[index++] = value;
		return packet;
	}

}
