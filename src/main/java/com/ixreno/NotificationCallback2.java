/*
 * Native stdcall callback that hands over advertising reports by reference.
 */
package com.ixreno;

import com.sun.jna.win32.StdCallLibrary;

public interface NotificationCallback2 extends StdCallLibrary.StdCallCallback {

	public void onNotification(final AdvertisingReportByReference ptr);
}
