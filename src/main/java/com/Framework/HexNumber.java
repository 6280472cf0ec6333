/*
 * Wraps a long with its upper-case hex text. The text is padded to 8 digits when the value fits in
 * 32 unsigned bits and to 16 digits otherwise. The empty constructor leaves value and text null
 * until setValue runs. Every other constructor, and setValue, reformats the text, so the two stay
 * in step. Ordering and equality use only the value.
 */
package com.Framework;

/**
 * Hexadecimal number holding its value and a formatted hex string
 */
public class HexNumber implements Comparable {
    private Long value;
    private String hexString; // formatted hex string

    public HexNumber() {
    }

    public HexNumber(HexNumber hexNumber) {
        // Copying from an instance built with the empty constructor throws NullPointerException
        // here.
        this.value = new Long(hexNumber.value);
        this.hexString = new String(hexNumber.hexString);
    }

    public HexNumber(String hexString) {
        if (hexString.startsWith("0x") || hexString.startsWith("0X")) {
            hexString = hexString.substring(2);
        }
        if (!ByteUtils.isHexString(hexString)) {
            throw (new NumberFormatException());
        }
        // Long.parseLong rejects 16-digit strings above 7FFFFFFFFFFFFFFF with
        // NumberFormatException. "FF" becomes 255, with the text 000000FF.
        this.value = Long.parseLong(hexString, 16);
        formatHex();
    }

    public HexNumber(int value) {
        this.value = Long.valueOf(value);
        formatHex();
    }

    public HexNumber(long value) {
        this.value = Long.valueOf(value);
        formatHex();
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = Long.valueOf(value);
        formatHex();
    }

    public int compareValue(HexNumber compareTo) {
        // The comparison is signed, so a negative value orders before zero even though it prints
        // as a large hex number.
        return value.compareTo(compareTo.getValue());
    }

    public String toString() {
        return new String("0x" + hexString);
    }

    public String getHexString() {
        return new String(hexString);
    }

    public String getPaddedHex() {
        // Passes the stored digits through ByteUtils.stripLeadingChar with '0'. toString instead
        // keeps the padding and adds "0x".
        return new String(ByteUtils.stripLeadingChar(hexString, '0'));
    }

    private void formatHex() {
        // compareUnsigned treats negative values as large, so new HexNumber(-1) gets 16 digits
        // instead of 8.
        if (Long.compareUnsigned(getValue(), 0xFFFFFFFFL) <= 0) { // padded to 8 digits if size is 32-bits or less
            hexString = String.format("%08X", value);
        } else {
            hexString = String.format("%016X", value); // pad to 16 digits for anything bigger
        }
    }

    public boolean isHex() {
        if (ByteUtils.isHexString(hexString)) {
            return true;
        }
        return false;
    }

    public boolean equals(Object hexNumber){
        if (hexNumber == null) {
            return false;
        }
        if (!HexNumber.class.isAssignableFrom(hexNumber.getClass())) {
            return false;
        }
        final HexNumber other = (HexNumber) hexNumber;
        // Only the numeric value decides equality, since hexString is derived from it.
        if (this.value.equals(other.value)) {
            return true;
        }
        return false;
    }

    public long differenceFrom(HexNumber hexNumber) {
        // The result is the argument minus this value: this 0x10 with argument 0x18 gives 8.
        return hexNumber.value - this.getValue();
    }

    @Override
    public int compareTo(Object anotherHexNumber){
        // Anything other than a HexNumber causes a ClassCastException.
        return compareValue((HexNumber) anotherHexNumber);
    }

}
