/*
 * Lists known HCI status codes with readable messages, and turns a raw status byte into a display
 * string through describe.
 */
package com.ixreno.hci;

public enum HciError {
	BLE_HCI_ERROR_NO_ERROR((byte)0x00, "Success"),
	BLE_HCI_ERROR_UNKNOWN_HCI_COMMAND((byte)0x01, "Unknown HCI command"),
    BLE_HCI_ERROR_HARDWARE_FAILURE((byte)0x03, "Hardware failure"),
    BLE_HCI_ERROR_COMMAND_DISALLOWED((byte)0x0C, "Command disallowed"),
    BLE_HCI_ERROR_UNSUPPORTED((byte)0x11, "Unsupported feature or parameter value"),
    BLE_HCI_ERROR_INVALID_HCI_PARAM((byte)0x12, "Invalid HCI command parameters"),
    BLE_HCI_ERROR_UNSPECIFIED_ERROR((byte)0x1F, "Unspecified error"),
    BLE_HCI_ERROR_PARAM_OUT_OF_MAND_RANGE((byte)0x30, "Parameter out of mandatory range");
	private byte code;
	private String message;
	public byte getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	private HciError(byte code, String message) {
		this.code = code;
		this.message = message;
	}
	
	/**
	 * describe scans values() for a matching code, so 0x0C gives "Command disallowed (0x0C)",
	 * while a code not listed, such as 0x02, gives "Unknown error (0x02)"; %02X prints a negative
	 * byte as its unsigned two-digit form.
	 */
	public static String describe(byte code) {
		for (HciError loop : values()) {
			if (Byte.compare((byte)(loop.getCode()), code) == 0) return String.format("%s (0x%02X)", (loop.getMessage()), code);
		}
		return String.format("Unknown error (0x%02X)", code);
	}
}
