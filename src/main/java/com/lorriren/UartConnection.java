package com.lorriren;

/**
 * UartConnection interface handles connection, disconnection and port closing.
 *
 */
public interface UartConnection {

	/**
	 * Contract only; each implementer decides what the boolean arguments mean.
	 */
	int connect(boolean b);

	void release(boolean b);

	void releasePort();

	void disconnect();

}
