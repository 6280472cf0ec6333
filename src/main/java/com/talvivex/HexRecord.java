/*
 * Holds one contiguous run of bytes at a start address and prints it as Intel HEX data records.
 * isAdjacentTo and append merge neighbouring runs, and findByAddress returns the first record in a
 * list with a given address, or null.
 */
package com.talvivex;

import com.Framework.FlashUtils;

import java.util.Formatter;
import java.util.Iterator;
import java.util.List;

public class HexRecord {
	
	public int address;
	public Byte data[];
	
	public HexRecord(int address, Byte data[]) {
		this.address = address;
		this.data = data;
	}
	
	public boolean isAdjacentTo(HexRecord other) {
		// True when other starts right after this record ends; e.g. address 0x100 with 16 bytes is
		// adjacent to a record at 0x110.
		if (other.address == address+data.length) return true;
		else return false;
	}
	
	public void append(HexRecord other) {
		Byte newdata[] = new Byte[data.length+other.data.length];
		
		System.arraycopy(this.data, 0, newdata, 0,          this.data.length);
		System.arraycopy(other.data,0, newdata, this.data.length, other.data.length);
		
		this.data = newdata;
	}
	
	public void writeHex(Formatter formatter) {
		int i = 0;
		while (i < data.length) {
			formatter.format(":");
			// Emits lines of at most 16 bytes; 20 bytes at 0x1000 become a 16-byte line at 0x1000
			// and a 4-byte line at 0x1010.
			byte line_length = (byte) Math.min((data.length-i), 16);
			formatter.format("%02X",line_length);
			// Only the low 16 bits of the address fit the record field.
			int byte_address = (i+address) & 0xffff;
			formatter.format("%04X",byte_address);
			formatter.format("00");
			byte checksum = (byte)(line_length + byte_address + (byte_address >> 8));
			for (int j = 0 ; j < line_length; j++ ) {
				formatter.format("%02X",data[i]);
				checksum += data[i++];
			}
			// The two's complement of the byte sum makes the whole line sum to zero.
			formatter.format("%02X\n",(byte)(0 - checksum));
		}
	}

	public static HexRecord findByAddress(List hex_block, int address) {
		for (Iterator it=hex_block.iterator(); it.hasNext(); ) {
			HexRecord one = (HexRecord) it.next();
			if (one.address == address)
				return one;
		}
		return null;
	}

	@Override
	public String toString() {
		String dataStr = null;
		if(data != null)
			dataStr = FlashUtils.toHexStringBoxed(data);
		else
			dataStr = "is null";
		String addressStr = null;
		if(address != 0)
			addressStr = String.format("%02X", address);
		else
			addressStr = "is 0";
		return "Address: " + addressStr + "\n" + "data: " + dataStr;
	}

}
