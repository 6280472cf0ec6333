// Receiver of a text value picked elsewhere (e.g. the register chosen in a register tree).
package com.Framework;

public interface MessageSink {

	/** Takes the chosen text. */
	void write(String value);
}
