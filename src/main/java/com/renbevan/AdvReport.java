/*
 * Decodes a seven-byte advertising report payload. Byte 0 becomes the header and bytes 1 to 6
 * become the six values, each read as unsigned 0 to 255.
 */
package com.renbevan;

public class AdvReport implements Decodable {

	int header;
	int[] values = new int[6];
	
	public AdvReport() {
	}

	@Override
	public void fromBytes(byte[] buffer) {
		int pos = 0;
		// A buffer shorter than seven bytes throws here or on a later read.
		header = ByteUtils.toUnsigned(buffer[pos++]);
		values[0] = ByteUtils.toUnsigned(buffer[pos++]);
		values[1] = ByteUtils.toUnsigned(buffer[pos++]);
		values[2] = ByteUtils.toUnsigned(buffer[pos++]);
		values[3] = ByteUtils.toUnsigned(buffer[pos++]);
		values[4] = ByteUtils.toUnsigned(buffer[pos++]);
		values[5] = ByteUtils.toUnsigned(buffer[pos++]);
	}
	
	public int getHeader() {
		return header;
	}

	public int[] getValues() {
		return values;
	}
}
