/*
 * Maps pin names of the form "Pn_m" to one byte, with the port in the high nibble and the pin in
 * the low nibble. P2_9 gives 0x29. Ports 0 and 3 list pins 0 to 7, port 1 lists pins 0 to 3 and
 * port 2 lists pins 0 to 9. Values are stored as boxed Byte objects.
 */
package com.Framework;

import java.util.HashMap;

class PortPinMap extends HashMap {
    PortPinMap() {
        put("P0_0", (byte) 0x00);
        put("P0_1", (byte) 0x01);
        put("P0_2", (byte) 0x02);
        put("P0_3", (byte) 0x03);
        put("P0_4", (byte) 0x04);
        put("P0_5", (byte) 0x05);
        put("P0_6", (byte) 0x06);
        put("P0_7", (byte) 0x07);
        put("P1_0", (byte) 0x10);
        put("P1_1", (byte) 0x11);
        put("P1_2", (byte) 0x12);
        put("P1_3", (byte) 0x13);
        put("P2_0", (byte) 0x20);
        put("P2_1", (byte) 0x21);
        put("P2_2", (byte) 0x22);
        put("P2_3", (byte) 0x23);
        put("P2_4", (byte) 0x24);
        put("P2_5", (byte) 0x25);
        put("P2_6", (byte) 0x26);
        put("P2_7", (byte) 0x27);
        put("P2_8", (byte) 0x28);
        put("P2_9", (byte) 0x29);
        put("P3_0", (byte) 0x30);
        put("P3_1", (byte) 0x31);
        put("P3_2", (byte) 0x32);
        put("P3_3", (byte) 0x33);
        put("P3_4", (byte) 0x34);
        put("P3_5", (byte) 0x35);
        put("P3_6", (byte) 0x36);
        put("P3_7", (byte) 0x37);
    }

    private static final long serialVersionUID = 1L;
}
