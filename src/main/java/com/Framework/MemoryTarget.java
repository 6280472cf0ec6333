package com.Framework;

/**
 * Memory a table is exported for; it decides the record layout of the written hex file.
 */
public enum MemoryTarget {
	OTP_IMAGE, OTP_HEADER, OTP_NVDS, SPI, EEPROM, QSPI_NVPARAMS, MEMORY_PROGRAMMER;
}
