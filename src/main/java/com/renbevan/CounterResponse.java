/*
 * Decodes a 14-byte counter report. Byte 0 is skipped and reserved is set to 0, and byte 1 is the
 * status. Six 2-byte fields follow at offsets 2, 4, 6, 8, 10 and 12: time span, TX packets, TX
 * bytes, RX packets, RX bytes and errors.
 */
package com.renbevan;

public class CounterResponse implements Decodable {
	
	int reserved;
	int status;
	int timeSpan;
	int txPackets;
	int txBytes;
	int rxPackets;
	int rxBytes;
	int errors;
	
	@Override
	public void fromBytes(byte[] packet) {
		int index = 0;
		reserved = 0;
		index++; // reserved
		status = ByteUtils.toUnsigned(packet[index++]);
		
		// ByteUtils.toUnsignedShort gets the byte at index+1 first and the byte at index second;
		// for timeSpan that is packet[3], then packet[2]. A packet under 14 bytes throws
		// ArrayIndexOutOfBoundsException.
		timeSpan = ByteUtils.toUnsignedShort(packet[index+1], packet[index]);
		index += 2;
		txPackets = ByteUtils.toUnsignedShort(packet[index+1], packet[index]);
		index += 2;

		txBytes = ByteUtils.toUnsignedShort(packet[index+1], packet[index]);
		index += 2;
		rxPackets = ByteUtils.toUnsignedShort(packet[index+1], packet[index]);
		index += 2;
		
		rxBytes = ByteUtils.toUnsignedShort(packet[index+1], packet[index]);
		index += 2;
		
		errors = ByteUtils.toUnsignedShort(packet[index+1], packet[index]);
		index += 2;
	}

	public int getReserved() {
		return reserved;
	}

	public int getStatus() {
		return status;
	}

	public int getTimeSpan() {
		return timeSpan;
	}

	public int getTxPackets() {
		return txPackets;
	}

	public int getTxBytes() {
		return txBytes;
	}

	public int getRxPackets() {
		return rxPackets;
	}

	public int getRxBytes() {
		return rxBytes;
	}

	public int getErrors() {
		return errors;
	}

}
