/*
 * Regular-expression strings for image details: timer start, image and code sizes in bytes, a
 * dotted version, a UTC timestamp and a hexadecimal CRC.
 */
package com.ralsanex;

import java.util.ArrayList;

class FirmwareInfoPatterns extends ArrayList<String> {
	private static final long serialVersionUID = 1L;

	FirmwareInfoPatterns() {
		add("START TIMER");
		add("FW Image size: ([0-9])+ bytes");
		add("FW Image information:");
		add("Code Size: ([0-9])+ bytes");
		add("Version: ([0-9]\\.)+[0-9]");
		add("Timestamp: ([0-9]){4}-([0-9]){2}-([0-9]){2} ([0-9]){2}:([0-9]){2}:([0-9]){2} UTC");
		add("CRC: 0x([0-9A-Fa-f])+");
	}
}
