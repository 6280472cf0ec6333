/*
 * Runnable that opens the user manual through DeviceUtils; UserManualListener starts it on its own
 * thread.
 */
package com.app.layout;

import com.Framework.DeviceUtils;

class UserManualTask implements Runnable {

	final UserManualListener listener;

	UserManualTask(UserManualListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {

		DeviceUtils.openUserManual();
	}

}
