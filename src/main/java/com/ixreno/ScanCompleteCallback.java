/*
 * Stdcall callback that native code calls when a scan finishes.
 */
package com.ixreno;

import com.sun.jna.win32.StdCallLibrary.StdCallCallback;

public interface ScanCompleteCallback extends StdCallCallback {
	void onScanComplete();
}
