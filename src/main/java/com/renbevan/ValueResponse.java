/*
 * Decodes a one-byte value, keeping byte 0 through ByteUtils.toUnsigned.
 */
package com.renbevan;

public class ValueResponse implements Decodable {

	int value;
	
	public ValueResponse() {
	}
	
	@Override
	public void fromBytes(byte[] packet) {
		int index = 0;
		
		value = ByteUtils.toUnsigned(packet[index++]);
	}

	public int getValue() {
		return value;
	}
}
