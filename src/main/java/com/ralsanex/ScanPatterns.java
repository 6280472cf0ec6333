/*
 * Collects the text pieces used to recognise and drive a RALSANEX session: regex building blocks,
 * full line patterns, and plain lines and commands. Larger patterns are built by concatenating
 * smaller ones. Three raw ArrayList fields close the firmware-info, connection and update groups.
 */
package com.ralsanex;

import java.util.ArrayList;

/**
 * Regex pieces and literal lines for recognising RALSANEX session text. The plain strings contain no
 * regex metacharacters, so they work both as literals and as patterns.
 */
class ScanPatterns {
	static final String PATH_SEPARATOR_REGEX = "\\.";
	/**
	 * Three escaped dots, so it matches a literal "..." rather than any three characters.
	 */
	static final String ELLIPSIS_REGEX = PATH_SEPARATOR_REGEX
		+ PATH_SEPARATOR_REGEX + PATH_SEPARATOR_REGEX;
	static final String DIGIT_REGEX = "[0-9]";
	/**
	 * Grouped with +, so it matches one or more digits.
	 */
	static final String DIGITS_REGEX = "(" + DIGIT_REGEX + ")+";
	static final String HEX_DIGIT_REGEX = "[0-9A-Fa-f]";
	static final String HEX_DIGITS_REGEX = "(" + HEX_DIGIT_REGEX + ")+";
	static final String HEX_NUMBER_REGEX = "0x" + HEX_DIGITS_REGEX;
	/**
	 * Five groups of two hex digits each followed by a colon, then a final pair: six pairs
	 * separated by colons.
	 */
	static final String MAC_ADDRESS_REGEX = "((" + HEX_DIGIT_REGEX
		+ "){2}:){5}(" + HEX_DIGIT_REGEX + "){2}";
	/**
	 * A two-digit bracketed index such as "[03]" comes before the text; one digit or three digits
	 * do not match.
	 */
	static final String DEVICE_FOUND_PUBLIC_PREFIX_REGEX = "\\[(" + DIGIT_REGEX
		+ "){2}\\] Device found: public ";
	static final String DEVICE_FOUND_PREFIX_REGEX = "\\[(" + DIGIT_REGEX
		+ "){2}\\] Device found: ";
	/**
	 * The trailing group is optional, so a line may end right after the address or carry any
	 * printable ASCII text.
	 */
	static final String DEVICE_FOUND_PUBLIC_REGEX = DEVICE_FOUND_PUBLIC_PREFIX_REGEX
		+ MAC_ADDRESS_REGEX + "(\\p{Print}*)?";
	static final String DEVICE_FOUND_REGEX = DEVICE_FOUND_PREFIX_REGEX
		+ MAC_ADDRESS_REGEX + "(\\p{Print}*)?";
	static final String ADD_DEVICE_REGEX = "ADD " + MAC_ADDRESS_REGEX
		+ "(\\p{Print}*)?";
	static final String REMOVE_DEVICE_REGEX = "REMOVE " + MAC_ADDRESS_REGEX
		+ "(\\p{Print}*)?";
	/**
	 * Exactly one digit, a dot and one digit, such as "1.2".
	 */
	static final String SHORT_VERSION_REGEX = DIGIT_REGEX
		+ PATH_SEPARATOR_REGEX + DIGIT_REGEX;
	/**
	 * One or more "digit." pieces and then a digit: "1.2.3" matches, but each part is one digit,
	 * so "1.10" does not match in full.
	 */
	static final String VERSION_REGEX = "(" + DIGIT_REGEX
		+ PATH_SEPARATOR_REGEX + ")+" + DIGIT_REGEX;
	/**
	 * Four digits, a dash, two digits, a dash, two digits.
	 */
	static final String DATE_REGEX = "(" + DIGIT_REGEX + "){4}-(" + DIGIT_REGEX
		+ "){2}-(" + DIGIT_REGEX + "){2}";
	static final String TIME_REGEX = "(" + DIGIT_REGEX + "){2}:(" + DIGIT_REGEX
		+ "){2}:(" + DIGIT_REGEX + "){2}";
	/**
	 * Date, a space, time and a literal " UTC" suffix.
	 */
	static final String DATE_TIME_UTC_REGEX = DATE_REGEX + " " + TIME_REGEX
		+ " UTC";
	static final String CONNECTION_FAILED = "Connection failed";
	/**
	 * The lower-case strings are commands passed to sendCommand.
	 */
	static final String SCAN_STOP = "scan stop";
	static final String SCAN_STOPPED = "Scan stopped";
	static final String SCAN_START = "scan start";
	static final String SCAN_START_ANY = "scan start any";
	static final String CONNECT_CANCEL = "connect cancel";
	static final String DISCONNECT = "disconnect";
	/**
	 * The upper-case strings are lines written into the panel text through appendText, as
	 * ScanFilterAction does with CLEAR_FOUND.
	 */
	static final String CLEAR_FOUND = "CLEAR FOUND";
	static final String CLEAR_SELECTED = "CLEAR SELECTED";
	static final String EXPLODE_TIMER = "EXPLODE TIMER";
	static final String START_TIMER = "START TIMER";
	static final String FW_IMAGE_SIZE_REGEX = "FW Image size: " + DIGITS_REGEX
		+ " bytes";
	static final String FW_IMAGE_INFO = "FW Image information:";
	static final String CODE_SIZE_REGEX = "Code Size: " + DIGITS_REGEX
		+ " bytes";
	static final String VERSION_LINE_REGEX = "Version: " + VERSION_REGEX;
	static final String TIMESTAMP_REGEX = "Timestamp: " + DATE_TIME_UTC_REGEX;
	static final String CRC_REGEX = "CRC: " + HEX_NUMBER_REGEX;
	/**
	 * Raw ArrayList, so its elements come out as Object and need casts.
	 */
	static final ArrayList SCAN_PATTERNS = new FirmwareInfoPatterns();

	static final String CONNECTING_TO_REGEX = "Connecting to " + MAC_ADDRESS_REGEX
		+ " " + ELLIPSIS_REGEX;
	/**
	 * Same as the pattern above but with no space before the ellipsis.
	 */
	static final String CONNECTING_TO_COMPACT_REGEX = "Connecting to "
		+ MAC_ADDRESS_REGEX + ELLIPSIS_REGEX;
	static final String DEVICE_CONNECTED = "Device connected";
	static final String EXCHANGING_MTU = "Exchanging MTU" + ELLIPSIS_REGEX;
	static final String MTU_SET_REGEX = "MTU set to " + DIGITS_REGEX
		+ " bytes";
	static final String BROWSING = "Browsing" + ELLIPSIS_REGEX;
	static final String BROWSE_COMPLETED = "Browse completed";
	static final String RALSANEX_SERVICE_FOUND = "RALSANEX service found";
	static final String QUERYING_DEVICE = "Querying device" + ELLIPSIS_REGEX;
	static final String SOFTWARE_VERSION_REGEX = "Software version: "
		+ VERSION_REGEX;
	/**
	 * The dot is escaped, so only a literal "Ready." matches.
	 */
	static final String READY = "Ready" + PATH_SEPARATOR_REGEX;
	static final ArrayList CONNECT_PATTERNS = new ConnectionStatePatterns();
	static final String DIS_FOUND = "Device Information Service found";
	static final String MANUFACTURER_PREFIX = "Manufacturer: ";
	static final String MODEL_PREFIX = "Model: ";
	static final String FIRMWARE_VERSION_REGEX = "Firmware version: "
		+ SHORT_VERSION_REGEX;
	/**
	 * The PSM must be written with a "0x" prefix and at least one hex digit.
	 */
	static final String PSM_REGEX = "L2CAP PSM: " + HEX_NUMBER_REGEX;
	static final String UPDATING = "Updating" + ELLIPSIS_REGEX;
	static final String DATA_CHANNEL_CONNECTED = "Data channel connected";
	static final String SENT_BYTES_REGEX = "Sent " + DIGITS_REGEX + " byte";
	static final String TRANSFER_COMPLETED = "Transfer completed";
	static final String REBOOTING = "Rebooting remote" + ELLIPSIS_REGEX;
	static final String DEVICE_DISCONNECTED = "Device disconnected";
	static final ArrayList UPDATE_PATTERNS = new UpdateStatePatterns();
}
