// Text side of a serial port tool: sends a typed command to the port and takes the text received from it.
package com.task;

public interface TaskListener {

	/**
	 * Returns false when the port could not be opened.
	 */
	boolean sendCommand(String command);

	void appendText(String text);
}
