/*
 * Stdcall callback reporting a reboot result as an error byte.
 */
package com.ixreno;

import com.sun.jna.win32.StdCallLibrary.StdCallCallback;

public interface RebootCallback extends StdCallCallback {
	void onRebootResult(byte errorCode);
}
