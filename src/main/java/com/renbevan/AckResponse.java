/*
 * Decodes a one-byte acknowledgement, keeping byte 0 through ByteUtils.toUnsigned as the code.
 */
package com.renbevan;

public class AckResponse implements Decodable {

	int ackCode;
	
	public AckResponse() {
	}
	
	@Override
	public void fromBytes(byte[] packet) {
		int index = 0;
		
		ackCode = ByteUtils.toUnsigned(packet[index++]);
	}

	public int getAckCode() {
		return ackCode;
	}

}
