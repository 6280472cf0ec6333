/*
 * Stdcall callback that native code calls with the discovered characteristic list.
 */
package com.ixreno;

import com.sun.jna.win32.StdCallLibrary.StdCallCallback;

public interface CharacteristicDiscoveryCallback extends StdCallCallback 
{
	void onCharacteristicsDiscovered(CharListHeaderAltByReference charHdr);
}
