// Serial port listener of the Data Rate Monitor: hands every received byte to the packet dispatcher.
package com.renbevan;

import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;

class SerialEventForwarder implements SerialPortEventListener {
	final PacketDispatcher reader;

	SerialEventForwarder(PacketDispatcher reader) {
		this.reader = reader;
	}

	@Override
	public void serialEvent(SerialPortEvent event) {
		if (event.isRXCHAR() && event.getEventValue() > 0) {
			try {
				byte[] bytes = event.getPort().readBytes(event.getEventValue());
				if (bytes != null) {
					reader.receive(bytes);
				}
			} catch (SerialPortException e) {
				e.printStackTrace();
			}
		}
	}
}
