// Serial port listener of the terminal and RALSANEX panels: hands every received chunk of text to the panel.
package com.melnonex;

import com.lorriren.SerialPortManager;
import com.task.TaskListener;

import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;

public class PortEventListener implements SerialPortEventListener {
	final TaskListener owner;
	private final SerialPortManager port;

	public PortEventListener(TaskListener owner, SerialPortManager port) {
		this.owner = owner;
		this.port = port;
	}

	@Override
	public void serialEvent(SerialPortEvent event) {
		// Only received-character events with a nonzero count are read, exactly that many bytes.
		if (event.isRXCHAR() && event.getEventValue() > 0) {
			try {
				owner.appendText(port.getSerialPort().readString(event.getEventValue()));
			} catch (SerialPortException ex) {
				owner.appendText("\nSerial read error: " + ex.getMessage() + "\n");
			}
		}
	}
}
