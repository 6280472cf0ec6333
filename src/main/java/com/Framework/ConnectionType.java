package com.Framework;

public enum ConnectionType {
	UART_SPI, JTAG;
}
