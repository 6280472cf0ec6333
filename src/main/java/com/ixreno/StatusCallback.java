/*
 * Stdcall callback reporting an operation's outcome as a status byte.
 */
package com.ixreno;

import com.sun.jna.win32.StdCallLibrary.StdCallCallback;

public interface StatusCallback extends StdCallCallback {
	void onStatus(byte status);
}
