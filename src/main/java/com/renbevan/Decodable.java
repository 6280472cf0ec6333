/*
 * Implemented by response types that fill their own fields from a received byte array.
 */
package com.renbevan;

public interface Decodable {
	
	public void fromBytes(byte[] packet);
	
}
