/*
 * Encodes a ten-byte connection request: type, params[0] to params[5], the flags byte (0 unless
 * package code sets it), then the first two bytes of ByteUtils.intToBytes(interval, true). params
 * needs at least six entries. Each int is cast to byte, so only its low 8 bits survive; 300
 * becomes 44.
 */
package com.renbevan;

public class ConnectionPacket implements Encodable {

	int type;
	int[] params;
	int interval;
	int flags = 0;
	
	public ConnectionPacket(int type, int[] params, int interval) {
		this.type = type;
		this.params = params;
		this.interval = interval;
	}

	@Override
	public byte[] toBytes() {
		int index = 0;
		byte[] packet = new byte[10];
		
		packet[index++] = (byte) type;
		packet[index++] = (byte) params[0];
		packet[index++] = (byte) params[1];
		packet[index++] = (byte) params[2];
		packet[index++] = (byte) params[3];
		packet[index++] = (byte) params[4];
		packet[index++] = (byte) params[5];
		packet[index++] = (byte) flags;
		byte[] ms = ByteUtils.intToBytes(interval, true);
		packet[index++] = ms[0];
		packet[index++] = ms[1];
		
		return packet;
	}

}
