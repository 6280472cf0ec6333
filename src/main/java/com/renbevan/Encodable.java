/*
 * Implemented by request types that turn their fields into a byte array for sending.
 */
package com.renbevan;

public interface Encodable {

	public byte[] toBytes();

}
