package com.Framework;

/**
 * Links to the board: UART, JTAG, SPI (power profiler port); NONE for views without a link, UNSPECIFIED before a
 * command line chooses one.
 */
public enum ProgrammingInterface {
	UART, JTAG, SPI, NONE, UNSPECIFIED;
}
