/*
 * Feeds bytes arriving on the connection's serial port to the logger and the terminal view. Each
 * receive event reads one byte; with markers on, a zero byte adds a logger marker at the
 * UART_MARKER value with the current time, and with display on the byte is decoded as ISO 8859-15,
 * kept in the connection's receivedText and appended to terminalPane.
 */
package com.Framework;

import com.Framework.Main.ProgrammerMain;

import java.nio.charset.Charset;

import javax.swing.text.Document;

import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;

public class SerialDataListener implements SerialPortEventListener{
boolean markerEnabled = false;
boolean displayEnabled = false;
final SerialConnection owner;


public SerialDataListener(SerialConnection serialConnection, boolean markerEnabled, boolean displayEnabled) {
	owner = serialConnection;
	this.markerEnabled = markerEnabled;
	this.displayEnabled = displayEnabled;
}

@Override
public void serialEvent(SerialPortEvent event) {
	if (event.isRXCHAR()) {
		try {
			byte[] temp = new byte[1];
			
			byte[] recv = owner.serialPort.readBytes(1);
			
			if(markerEnabled && Byte.compare(recv[0], ((byte)0))==0)
				ProgrammerMain.getLogger().addMarker(((Double) Constants.memoryMap.get("UART_MARKER")).doubleValue(), System.currentTimeMillis());
			if(displayEnabled){
				Charset charset = Charset.forName("ISO8859_15");
				owner.receivedText = new String(recv, charset);
				// Byte 10 is a line feed and is appended as "\n"; after either insert the caret
				// moves to the end so the terminal follows new text.
				if(recv[0]!=10){
					Document doc = owner.terminalPane.getDocument();
					doc.insertString(doc.getLength(), owner.receivedText, null);
					owner.terminalPane.getCaret().setDot(owner.terminalPane.getDocument().getLength());
				} else {
					Document doc = owner.terminalPane.getDocument();
					doc.insertString(doc.getLength(), "\n", null);
					owner.terminalPane.getCaret().setDot(owner.terminalPane.getDocument().getLength());
				}
			}
		} catch (Exception ex) {
		}
	}
}

public boolean getMarkerEnabled(){
	return this.markerEnabled;
}
public void setMarkerEnabled(boolean markerEnabled){
	this.markerEnabled = markerEnabled;
}

public boolean getDisplayEnabled(){
	return this.displayEnabled;
}
public void setDisplayEnabled(boolean displayEnabled){
	this.displayEnabled = displayEnabled;
}

}
