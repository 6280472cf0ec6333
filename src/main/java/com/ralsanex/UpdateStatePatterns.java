/*
 * Regular-expression strings for update messages, in order: start, data channel, bytes sent,
 * transfer done, remote reboot and disconnection.
 */
package com.ralsanex;

import java.util.ArrayList;

class UpdateStatePatterns extends ArrayList<String> {
	private static final long serialVersionUID = 1L;

	UpdateStatePatterns() {
		add("Updating\\.\\.\\.");
		add("Data channel connected");
		add("Sent ([0-9])+ byte");
		add("Transfer completed");
		add("Rebooting remote\\.\\.\\.");
		add("Device disconnected");
	}
}
