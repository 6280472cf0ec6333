package com.ixreno;

import com.sun.jna.win32.StdCallLibrary;

/**
 * Native code calls this through JNA, so the implementing object must stay referenced while it may
 * be called.
 */
public interface LinkEventCallback extends StdCallLibrary.StdCallCallback {

	/**
	 * Called when a link with the target device has been set up.
	 * 
	 * @param conHandle connection handle, -1 on failure
	 */
	public void onLinkEstablished(short conHandle);
}
