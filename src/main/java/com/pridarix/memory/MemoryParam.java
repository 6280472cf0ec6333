/*
 * Keys for the OTP layout values that each memory stores in its layout map and looks up.
 */
package com.pridarix.memory;

public enum MemoryParam {
    StartAddress, 
    Size, HeaderStartAddress, HeaderSize, HeaderStartOffset
}
