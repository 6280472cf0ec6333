/*
 * Stdcall callback through which native code delivers a characteristic-list header.
 */
package com.ixreno;

import com.sun.jna.win32.StdCallLibrary.StdCallCallback;

public interface EventCallback extends StdCallCallback 
{
	void onEvent(CharListHeaderByReference charHdr);
}
