/*
 * Stdcall callback receiving a status byte, a native buffer and its length.
 */
package com.ixreno;

import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.StdCallLibrary.StdCallCallback;

public interface NotificationCallback extends StdCallCallback 
{
	void onNotify(byte status, IntByReference buffer, int length);
}
