/*
 * Decodes one unsigned value byte. A null packet returns early, so value keeps its earlier value,
 * or 0 on a new object.
 */
package com.renbevan;

public class OptionalValueResponse implements Decodable {

	int value;
	
	public OptionalValueResponse() {
	}
	
	@Override
	public void fromBytes(byte[] packet) {
		if (packet==null) {
			return;
		}
		
		int index = 0;
		
		value = ByteUtils.toUnsigned(packet[index++]);
	}

	public int getValue() {
		return value;
	}
}
