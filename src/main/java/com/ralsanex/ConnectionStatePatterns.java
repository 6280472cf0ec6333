/*
 * Regular-expression strings, in order, for connection status messages: connecting to a MAC
 * address, connected, MTU exchange and size, browsing, service found, querying, software version
 * and Ready.
 */
package com.ralsanex;

import java.util.ArrayList;

class ConnectionStatePatterns extends ArrayList<String> {
	private static final long serialVersionUID = 1L;

	ConnectionStatePatterns() {
		add("Connecting to (([0-9A-Fa-f]){2}:){5}([0-9A-Fa-f]){2} \\.\\.\\.");
		add("Device connected");
		add("Exchanging MTU\\.\\.\\.");
		add("MTU set to ([0-9])+ bytes");
		add("Browsing\\.\\.\\.");
		add("Browse completed");
		add("RALSANEX service found");
		add("Querying device\\.\\.\\.");
		add("Software version: ([0-9]\\.)+[0-9]");
		add("Ready\\.");
	}
}
