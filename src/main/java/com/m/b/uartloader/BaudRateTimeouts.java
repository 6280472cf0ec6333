/*
 * Supplies the candidate baud rates as keys and, as values, the seconds of silence after which
 * UartDownloader releases the detected port.
 */
package com.m.b.uartloader;

import java.util.HashMap;

class BaudRateTimeouts extends HashMap<Integer, Integer>{

	private static final long serialVersionUID = 1L;
	final UartDownloader owner;

	BaudRateTimeouts(UartDownloader owner) {
		this.owner = owner;
		
		put(Integer.valueOf(115200), Integer.valueOf(15));
		put(Integer.valueOf(57600), Integer.valueOf(20));
		put(Integer.valueOf(9600), Integer.valueOf(30));
	}
}
