package com.app.layout;

import com.Framework.DeviceUtils;

class ConnectTask implements Runnable {

	final ConnectListener listener;

	ConnectTask(ConnectListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {

		// Opens the user manual through DeviceUtils, off the event dispatch thread.
		DeviceUtils.openUserManual();
	}

}
