/*
 * Stdcall callback that native code calls with local version information.
 */
package com.ixreno;

import com.sun.jna.win32.StdCallLibrary.StdCallCallback;

public interface VersionReadCallback extends StdCallCallback {
	void onVersion(LocalVersionInfo verInfo);
}
