/*
 * Stdcall callback receiving a native buffer and its data size.
 */
package com.ixreno;

import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.StdCallLibrary.StdCallCallback;

public interface ReadResponseCallback extends StdCallCallback
{
	void onValue(IntByReference buffer, int size);
}
