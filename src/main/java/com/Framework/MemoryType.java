package com.Framework;

/**
 * Memories a programmer writes; the names are matched against combo and configuration texts.
 */
public enum MemoryType {
	OTP, SPI, EEPROM, eFLASH, OQSPI;
}
