/*
 * Maps each upper-case hex digit to 15 minus its value, the bitwise complement of a nibble, so "3"
 * gives "C". Lower-case digits look up as null.
 */
package com.Framework;

import java.util.HashMap;

class NibbleInvertMap extends HashMap {
    NibbleInvertMap() {
        put("0", "F");
        put("1", "E");
        put("2", "D");
        put("3", "C");
        put("4", "B");
        put("5", "A");
        put("6", "9");
        put("7", "8");
        put("8", "7");
        put("9", "6");
        put("A", "5");
        put("B", "4");
        put("C", "3");
        put("D", "2");
        put("E", "1");
        put("F", "0");
    }

    private static final long serialVersionUID = 1L;
}
