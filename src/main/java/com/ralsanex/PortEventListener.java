// Serial port listener of the RALSANEX panel: hands every received chunk of text to it.
package com.ralsanex;

import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;

class PortEventListener implements SerialPortEventListener {
	final RalsanexPanel2 owner;

	PortEventListener(RalsanexPanel2 owner) {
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
