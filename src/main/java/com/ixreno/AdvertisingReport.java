/*
 * Holds one native advertising report (a 6-byte address, an address type, 31 bytes of advertising
 * data and an RSSI byte) and decodes it for display. parseAdvData walks the data as
 * length-type-payload items and returns a map from item names to lists of strings. getAddress and
 * toString present the address and the signal strength.
 */
package com.ixreno;

import com.sun.jna.Structure;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AdvertisingReport extends Structure{
    /**
     * Copies the structure's backing memory into the Java fields, so a new instance shows whatever
     * that memory holds.
     */
    public AdvertisingReport() {
    	read();
    }
	
    /**
     * JNA lays the fields out in this order, so the list must match the native record's layout.
     */
    @Override
    protected List getFieldOrder() {
        List list = new ArrayList();
        list.add("bd_addr");
        list.add("addr_type");
        list.add("adv_data");
        list.add("rssi");
        return list;
    }
    
    public HashMap parseAdvData() {
    	HashMap m = new HashMap();
        
        int len, type, itemlen;

    	// Each item starts with a length byte that counts the type byte plus the payload, so the
    	// next item begins length + 1 bytes later. A zero length byte ends the walk. For 02 01 06,
    	// the flags item spans three bytes and the next item starts at index 3.
    	for (int j = 0; j < adv_data.length && adv_data[j] != 0; j += adv_data[j] + 1) {
            len = adv_data[j] & 0xFF;
            // Stops when an item would run past the end of the 31-byte array.
            if (j + len >= adv_data.length)
                break;
            type = adv_data[j + 1];

            switch (type) {
                // Each set flag bit adds one text. For example, a flags byte of 0x06 yields "LE
                // General Discoverable Mode" and "BR/EDR Not Supported".
                case 0x01:
                	if (len < 2) break;
                	ArrayList<String> l1 = new ArrayList();
                    if ((adv_data[j + 2] & 0x01) > 0) l1.add("LE Limited Discoverable Mode");
                    if ((adv_data[j + 2] & 0x02) > 0) l1.add("LE General Discoverable Mode");
                    if ((adv_data[j + 2] & 0x04) > 0) l1.add("BR/EDR Not Supported");
                    if ((adv_data[j + 2] & 0x08) > 0) l1.add("LE and BR/EDR (Controller)");
                    if ((adv_data[j + 2] & 0x10) > 0) l1.add("LE and BR/EDR (Host)");
                    m.put("Flags", l1);
                break;
                // Reads the payload in 2-byte steps and reverses each step from little-endian to
                // big-endian before hex formatting, so a payload of 0F 18 gives 180F.
                case 0x02: case 0x03: //16-bit UUIDs
                	int unit16uuidbytes = 2;
                	ArrayList<String> l2 = new ArrayList();
                	for (int i = j+2; i < (j+2+len-1); i += unit16uuidbytes) {
                		byte[] uuid = new byte[unit16uuidbytes];
                		byte[] suuid = new byte[unit16uuidbytes];
                    	suuid = Arrays.copyOfRange(adv_data, i, i + unit16uuidbytes);
                    	int index = 0;
                        for (int k = suuid.length-1; k >= 0; k--)
                        	uuid[index++] = suuid[k];
                        l2.add(bytesToHex(uuid, 0, uuid.length).replaceAll( "-", "" ));
                	}
                	m.put("16-bit Service UUIDs", l2);
                break;
                case 0x04: case 0x05: //32-bit UUIDs
                	int unit32uuidbytes = 4;
                	ArrayList<String> l4 = new ArrayList();
                	for (int i = j+2; i < (j+2+len-1); i += unit32uuidbytes) {
                		byte[] uuid = new byte[unit32uuidbytes];
                		byte[] suuid = new byte[unit32uuidbytes];
                    	suuid = Arrays.copyOfRange(adv_data, i, i + unit32uuidbytes);
                    	int index = 0;
                        for (int k = suuid.length-1; k >= 0; k--)
                        	uuid[index++] = suuid[k];
                        l4.add(bytesToHex(uuid, 0, uuid.length).replaceAll( "-", "" ));
                	}
                	m.put("32-bit Service UUIDs", l4);
                break;
                // Reads exactly 16 bytes after the type byte and reverses them into a single hex
                // string.
                case 0x06: case 0x07: //128-bit UUIDs
                	ArrayList<String> l6 = new ArrayList();
                	byte[] uuid = new byte[16];
                	byte[] suuid = new byte[16];
                	suuid = Arrays.copyOfRange(adv_data, j + 2, j + 2 + 16);
                	int index = 0;
                    for (int k = suuid.length-1; k >= 0; k--)
                    	uuid[index++] = suuid[k];
                    l6.add(bytesToHex(uuid, 0, uuid.length).replaceAll( "-", "" ));
                	m.put("128-bit Service UUIDs", l6);
                break;
                // Decodes the len - 1 payload bytes as UTF-8 into a single name.
                case 0x08: case 0x09: //Name
                	itemlen = len - 1;
                	byte[] sname = new byte[itemlen];
                	String name = "";
                	index = 0;
                	for (int i = j + 2; i < (j + 2 + itemlen); i++)
                		sname[index++] = adv_data[i];
                	try {
                		name = new String (sname,"UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
                	ArrayList<String> l9 = new ArrayList();
                	l9.add(name);
                	m.put("Device Name", l9);
                break;
                // The payload byte is signed, so 0xF6 prints as -10 dBm.
                case 0x0A :
                	if (len < 2) break;
                	ArrayList<String> l10 = new ArrayList();
                	l10.add(String.format("%d dBm", adv_data[j + 2]));
                	m.put("TX Power Level", l10);
                break;
                // The type byte is sign-extended, so 0xFF arrives as -1 and needs the cast to
                // match. The whole payload becomes one hex string.
                case (byte)0xFF:
                	ArrayList<String> lFF = new ArrayList();
                	String md = (bytesToHex(adv_data, j+2, len - 1)).replaceAll( "-", "" );
                	lFF.add(md);
                	m.put("Manufacturer Specific Data", lFF);
                break;
                }
            }
		// A later item that uses the same key replaces the earlier entry in the map.
		return m;
        }
    
    public BdAddress getAddress() {
    	return BdAddress.fromBytes(bd_addr, (addr_type == 0));
    }
    
    public int getRssi() {
    	return rssi;
    }
    
    public byte[] bd_addr = new byte[6];
    public byte addr_type;
    public byte[] adv_data = new byte[31];
    public byte rssi;

    /**
     * Concatenates two uppercase hex digits for each byte in the given range, with no separators.
     */
    private String bytesToHex(byte[] num, int offs, int len) {
		String id = new String();
		for (int i = offs; i < offs + len; i++)
			id += String.format("%02X", num[i]);
		return id;
    }
    
	@Override
	public String toString() {
		BdAddress bdAddr = getAddress();
		return String.format("Addr =  %s , RSSI = %d ", bdAddr.toString(), getRssi());
	}
}
