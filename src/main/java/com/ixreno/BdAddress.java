/*
 * Holds a six-byte Bluetooth device address and a public/random flag, stored least significant
 * byte first. toString prints the bytes in reverse, and parse reverses the text, so the two
 * round-trip.
 */
package com.ixreno;

import java.util.Arrays;

public class BdAddress {
	public boolean isPublic;
	public byte[] bytes;

	public String toString() {
		return String.format("%02X:%02X:%02X:%02X:%02X:%02X, %s",
				bytes[5], bytes[4], bytes[3], bytes[2], bytes[1], bytes[0], (isPublic ? "Public" : "Random"));
	}

	/**
	 * Returns null unless the text is six colon-separated hex pairs with an optional ", P" or ",
	 * R" suffix. For example, "11:22:33:44:55:66, R" yields bytes[0]=0x66 through bytes[5]=0x11
	 * and a random address.
	 */
	public static BdAddress parse(String str) {
		if (str.matches("([0-9a-fA-F]{2}):([0-9a-fA-F]{2}):([0-9a-fA-F]{2}):([0-9a-fA-F]{2}):([0-9a-fA-F]{2}):([0-9a-fA-F]{2})(, [PR])?")) {
			byte[] bytes = new byte[6];
			boolean isPublic = true;
			String macAddress = null;
			String addressType = null;

			String[] split = str.split(",");

			macAddress = split[0];
			if (split.length == 2)
				addressType = split[1];

			String[] bytesString = macAddress.split(":");
			int pos = 0;
			for (int i = bytesString.length - 1; i >= 0; i--) {
				int b = Integer.parseInt(bytesString[i], 16);
				bytes[pos++] = (byte) (b & 0xFF);
			}
			
			// the address type suffix is optional; without it the address is public
			if (" R".equals(addressType)) {
				isPublic = false;
			}
			
			return BdAddress.fromBytes(bytes, isPublic);
		}
		return null;
	}

	public static BdAddress fromBytes(byte[] bdAddress, boolean anIsPublic) {
		// Any length other than six yields null.
		if (bdAddress.length != 6)
			return null;

		BdAddress addr = new BdAddress();
		addr.bytes = new byte[6];
		addr.bytes = Arrays.copyOfRange(bdAddress, 0, bdAddress.length);
		addr.isPublic = anIsPublic;
		return addr;
	}
}
