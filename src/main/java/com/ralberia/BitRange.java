package com.ralberia;

/**
 * For assembling register values.
 */
class BitRange implements Comparable {
    private int high;
    private int low;
    private int length;
    private long value;  // type long for 32 bit registers

    BitRange(int high, int low, int length, long val) {
        this.high = high;
        this.low = low;
        this.length = length;
        value = val;
    }

    public int getHigh() { return high; }

    public int getLow() { return low; }

    public int getLength() { return length; }

    public long getValue() { return value; }

    @Override
    public String toString() {
        return new StringBuilder("[ ").append(high).append(" : ").append(low).append(" ] --> length=").append(length).append(" value=").append(value).toString();
    }

    // return negative if this range's high bit is above that of <comp>
    // return ZERO if the high bits are equal or <comp> is null
    // return positive if this range's high bit is below that of <comp>
    public int compareRange(BitRange comp) {
        if (comp == null) return 0;

        if (getHigh() > comp.getHigh()) return -1;
        if (getHigh() < comp.getHigh()) return 1;
        return 0;
    }

    // sort on highest bit in range, highest to lowest
    @Override
    public int compareTo(Object o) {
        // An argument that is not a BitRange throws ClassCastException.
        return compareRange((BitRange) o);
    }

}
