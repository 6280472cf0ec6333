/*
 * Holds one event: its type, its declared length and a copy of the payload that follows the 3-byte
 * header in the raw buffer.
 */
package com.ixreno.hci;

public class HciEvent {
	public final int length;
	public final byte[] data;
	public final byte type;
	
	public HciEvent(byte type, int length, byte[] bytes) {
		this.type = type;
		this.length = length;
		// bytes needs at least length + 3 entries; data stays null when length is zero or
		// negative, or when bytes is null.
		if (length > 0 && bytes != null) {
			this.data = new byte[length];
			// payload starts after the 3-byte event header
			for (int i = 0; i < length; ++i) {
				this.data[i] = bytes[i+3];
			}
		} else {
			this.data = null;
		}
	}
}
