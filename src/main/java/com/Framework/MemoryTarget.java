package com.Framework;

public enum MemoryTarget {
	OTP_IMAGE, OTP_HEADER, OTP_NVDS, SPI, EEPROM, QSPI_NVPARAMS, MEMORY_PROGRAMMER;
}
