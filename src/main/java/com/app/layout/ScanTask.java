package com.app.layout;

import com.Framework.DeviceUtils;

class ScanTask implements Runnable {

	final ScanListener listener;

	ScanTask(ScanListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {

		// Opens the license through DeviceUtils, off the event dispatch thread.
		DeviceUtils.openLicense();
	}

}
