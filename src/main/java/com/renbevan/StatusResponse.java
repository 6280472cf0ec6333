/*
 * Decodes a one-byte status, keeping byte 0 through ByteUtils.toUnsigned.
 */
package com.renbevan;

public class StatusResponse implements Decodable {

	int status;

	public StatusResponse() {
	}
	
	@Override
	public void fromBytes(byte[] packet) {
		int index = 0;
		status = ByteUtils.toUnsigned(packet[index++]);
	}

	public int getStatus() {
		return status;
	}
}
