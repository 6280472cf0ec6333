/*
 * Runnable that opens the license through DeviceUtils; LicenseListener runs it on a new thread.
 */
package com.app.layout;

import com.Framework.DeviceUtils;

class LicenseTask implements Runnable {

	final LicenseListener listener;

	LicenseTask(LicenseListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {

		DeviceUtils.openLicense();
	}

}
