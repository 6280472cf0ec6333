/*
 * Maps a 16-bit GATT UUID to a readable name. It covers the two profile services, the declaration
 * and descriptor types, and characteristics 0x2A00 to 0x2A05; any other value yields "Unknown
 * UUID".
 */
package com.ixreno;

public class GattUuidNames {

    /**
     * Every case constant is below 0x7FFF, so each fits in a short. A UUID of 0x8000 or above
     * passed in as a short is negative and always falls through to the default.
     */
    public static String nameOf(short uuid) {
        switch (uuid) {
        case 0x1800: return "Generic Access Profile Service";
        case 0x1801: return "Generic Attribute Profile Service";

        case 0x2800: return "Primary Service Definition";
        case 0x2801: return "Secondary Service Definition";
        case 0x2802: return "Include Service Definition";
        case 0x2803: return "Characteristic Declaration";
        case 0x2900: return "Characteristic Ext. Properties";
        case 0x2901: return "Characteristic User Description";
        case 0x2902: return "Client Characteristic Configuration";
        case 0x2903: return "Server Characteristic Configuration";
        case 0x2904: return "Characteristic Format";
        case 0x2905: return "Characteristic Aggregate Format";

        case 0x2A00: return "Device Name Characteristic";
        case 0x2A01: return "Appearance Characteristic";
        case 0x2A02: return "Privacy Flags Characteristic";
        case 0x2A03: return "Reconnection Address Characteristic";
        case 0x2A04: return "Preferred Conn. Params. Characteristic";
        case 0x2A05: return "Service Changed Characteristic";
		default: return "Unknown UUID";
        }
    }
}
