/*
 * Encodes a command as a single byte, keeping only the int's low 8 bits.
 */
package com.renbevan;

public class ControlPacket implements Encodable {
	int command;

	public ControlPacket(int command) {
		this.command = command;
	}

	@Override
	public byte[] toBytes() {
		int index = 0;
		byte[] packet = new byte[1];
		packet[index++] = (byte) command;

		return packet;
	}
}
