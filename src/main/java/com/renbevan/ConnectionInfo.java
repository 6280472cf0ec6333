/*
 * Decodes a fixed nine-byte connection report. Byte 0 is the version, byte 1 the mode and byte 2
 * the interval. Bytes 3 to 8 fill params in order, each passed through ByteUtils.toUnsigned. A
 * packet shorter than nine bytes throws ArrayIndexOutOfBoundsException.
 */
package com.renbevan;

public class ConnectionInfo implements Decodable {

	int version;
	int mode;
	int interval;
	int[] params = new int[6];
	
	public ConnectionInfo() {
	}
	
	@Override
	public void fromBytes(byte[] packet) {
		int index = 0;
		
		version = ByteUtils.toUnsigned(packet[index++]);
		mode = ByteUtils.toUnsigned(packet[index++]);
		interval = ByteUtils.toUnsigned(packet[index++]);
		params[0] = ByteUtils.toUnsigned(packet[index++]);
		params[1] = ByteUtils.toUnsigned(packet[index++]);
		params[2] = ByteUtils.toUnsigned(packet[index++]);
		params[3] = ByteUtils.toUnsigned(packet[index++]);
		params[4] = ByteUtils.toUnsigned(packet[index++]);
		params[5] = ByteUtils.toUnsigned(packet[index++]);
	}

	public int getVersion() {
		return version;
	}

	public int getMode() {
		return mode;
	}

	public int getInterval() {
		return interval;
	}

	/**
	 * Returns the internal array itself, so a caller that writes into it changes this object.
	 */
	public int[] getParams() {
		return params;
	}

}
