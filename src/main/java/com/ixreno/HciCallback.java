// Event callback given to uart_open_port: hci_lib reports link and SPOTA events as text, handled by SpotaUtils.
package com.ixreno;

import com.sun.jna.ptr.IntByReference;

import java.nio.charset.StandardCharsets;

public class HciCallback implements ReadResponseCallback {
	private final SpotaController controller;

	public HciCallback(SpotaController controller) {
		this.controller = controller;
	}

	@Override
	public void onValue(IntByReference buffer, int size) {
		String notification = new String(buffer.getPointer().getByteArray(0, size), StandardCharsets.US_ASCII);
		SpotaUtils.handleNotification(notification, controller);
	}
}
