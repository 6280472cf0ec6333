package com.Framework;

public enum ProgrammingInterface {
	UART, JTAG, SPI, NONE, UNSPECIFIED;
}
