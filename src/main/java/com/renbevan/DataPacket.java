/*
 * Encodes and decodes the frame that wraps every message. A frame holds a start byte of 5, then
 * type, destination, source and payload length as two-byte little-endian fields, then the payload.
 * CommandSender builds outgoing frames with toBytes, and PacketDispatcher rebuilds incoming ones
 * with fromBytes.
 */
package com.renbevan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *  DataRate Packet - data packet for data exchange
 *
 */
public class DataPacket implements Encodable,Decodable
{ 
	/**
	 * Written as the first frame byte, which is the value PacketDispatcher looks for to find a
	 * frame start.
	 */
	private final int headerSize = 5;
	
	private int type;
	
	private int dstId;
	
	private int srcId;
	
	/**
	 * data
	 */
	private byte[] data;

	public DataPacket() {
	}
	
	public DataPacket(int type, int dstId, int srcId, byte[] data) {
		this.type = type;
		this.dstId = dstId;
		this.srcId = srcId;
		this.data = data;
	}
	
	@Override
	public void fromBytes(byte[] buffer) {
		int pos = 0;
		// skip len !;
		pos++;
		// Each field is little-endian, so the byte after its start is passed as the high byte: 02
		// C8 gives 0xC802.
		type = ByteUtils.toUnsignedShort(buffer[pos + 1],buffer[pos]);
		pos += 2;
		dstId = ByteUtils.toUnsignedShort(buffer[pos + 1],buffer[pos]);
		pos += 2;
		srcId = ByteUtils.toUnsignedShort(buffer[pos + 1],buffer[pos]);
		pos += 2;		
		// A length of 0 leaves data unchanged, so it stays null on a fresh packet.
		int length = ByteUtils.toUnsignedShort(buffer[pos + 1],buffer[pos]);
		pos += 2;
		// if no data...
		if (length == 0)
			return;

		data = Arrays.copyOfRange(buffer, pos, pos + length);
	}

	@Override
	public byte[] toBytes() 
	{
		// prepare buffer for bytes
		List<Byte> bytes = new ArrayList<>();
		ByteUtils.bytesToList(ByteUtils.intToByte(headerSize), bytes);
		ByteUtils.bytesToList(ByteUtils.intToBytes(type, true), bytes);
		ByteUtils.bytesToList(ByteUtils.intToBytes(dstId, true), bytes);
		ByteUtils.bytesToList(ByteUtils.intToBytes(srcId, true), bytes);
		// add data if present
		if (data != null) {
			// The length field and payload are written only when data is set; without data the
			// frame is seven bytes.
			ByteUtils.bytesToList(ByteUtils.intToBytes(data.length, true), bytes);
			ByteUtils.bytesToList(data, bytes);
		} 
		// transfer data in list to table
		byte[] out = new byte[bytes.size()];
		ByteUtils.listToBytes(bytes, out);
		return out;
	}

	/**
	 * Header bytes are printed from incomingData in wire order, so type 0xC802 shows as 02C8. The
	 * payload is printed from this packet's data instead.
	 */
	public String describe(byte[] incomingData) 
	{
		// prepare string buffer
		StringBuffer buffer = new StringBuffer();
		buffer.append("\nDataRatePacket\n");
		// put values to buffer
		buffer.append("id:"  + String.format("\t%02X",incomingData[0]) + "\n");
		buffer.append("type:" + String.format("\t%02X%02X", incomingData[1], incomingData[2]) + "\n");
		buffer.append("dst_id:" + String.format("\t%02X%02X", incomingData[3], incomingData[4]) + "\n");				
		buffer.append("src_id:" + String.format("\t%02X%02X", incomingData[5], incomingData[6]) + "\n");				
		buffer.append("data_length:"  + String.format("\t%02X%02X", incomingData[7], incomingData[8]) + "\n");
		// data is in HEX
		buffer.append("data:" + "\n");
		for (int i = 0; i < data.length; i++)
			buffer.append(String.format("%02X",data[i]) + " " );
		// make new line
		buffer.append("\n");
		// finish
		return buffer.toString();
	}

	public int getHeaderSize() {
		return headerSize;
	}

	public int getType() {
		return type;
	}

	public int getDstId() {
		return dstId;
	}

	public int getSrcId() {
		return srcId;
	}

	public byte[] getData() {
		return data;
	}
}
