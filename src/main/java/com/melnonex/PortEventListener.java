// Serial port listener of the terminal: hands every received chunk of text to it.
package com.melnonex;

import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;

class PortEventListener implements SerialPortEventListener {
	final UartTerminal owner;

	PortEventListener(UartTerminal owner) {
		this.owner = owner;
	}

	@Override
	public void serialEvent(SerialPortEvent event) {
		// Only received-character events with a nonzero count are read, exactly that many bytes.
		if (event.isRXCHAR() && event.getEventValue() > 0) {
			try {
				owner.appendText(owner.serialPort.getSerialPort().readString(event.getEventValue()));
			} catch (SerialPortException ex) {
				// a failed read drops the chunk
			}
		}
	}
}
