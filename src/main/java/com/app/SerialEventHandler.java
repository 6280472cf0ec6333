package com.app;

import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;

class SerialEventHandler implements SerialPortEventListener {
	final TerminalPanel terminal;

	SerialEventHandler(TerminalPanel terminal) {
		this.terminal = terminal;
	}

	@Override
	public void serialEvent(SerialPortEvent event) {
		String message = "";
		// Reacts only to received-character events with a nonzero count and reads exactly that
		// many bytes. Recording captures the raw text before any console formatting. Read errors
		// are reported to the console only.
		if (event.isRXCHAR() && event.getEventValue() > 0) {
			try {
				message = terminal.serialPort.getSerialPort().readString(event.getEventValue());
				if (terminal.recording) terminal.recordedText += message;
				terminal.appendText(message);
			} catch (SerialPortException ex) {
				terminal.appendText("\nSerial read error: " + ex.getMessage() + "\n");
			}
		}
	}
}
