// Port listener of the UART downloader: hands each received block to it as space-separated hex text.
package com.m.b.uartloader;

import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;

class SerialDataListener implements SerialPortEventListener {
	final UartDownloader owner;

	SerialDataListener(UartDownloader owner) {
		this.owner = owner;
	}

	@Override
	public void serialEvent(SerialPortEvent event) {
		if (event.isRXCHAR() && event.getEventValue() > 0) {
			try {
				String hex = owner.port.getSerialPort().readHexString(event.getEventValue(), " ");
				if (hex != null) {
					owner.onDataReceived(hex);
				}
			} catch (SerialPortException e) {
			}
		}
	}
}
