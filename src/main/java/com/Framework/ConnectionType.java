package com.Framework;

/**
 * How the chip scanner reaches the boards: over JTAG or over UART/SPI ports.
 */
public enum ConnectionType {
	UART_SPI, JTAG;
}
