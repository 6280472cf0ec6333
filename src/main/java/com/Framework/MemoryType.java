package com.Framework;

public enum MemoryType {
	OTP, SPI, EEPROM, eFLASH, OQSPI;
}
