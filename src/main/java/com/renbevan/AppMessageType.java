/*
 * Lists twelve message type codes, 0xC801 to 0xC80C, carried in a frame's type field. Senders
 * write getValue into frames, and the dispatcher compares incoming types against it.
 */
package com.renbevan;

public enum AppMessageType {

	APP_EXT_TEST_REQ(0xC801),

	APP_EXT_TEST_RSP(0xC802),

    APP_READY_IND(0xC803),

    APP_EXT_SCAN_CMD(0xC804),

    APP_EXT_ADV_REPORT_IND(0xC805),

    APP_EXT_SCAN_CMP_IND(0xC806),
    
    APP_EXT_CONNECT_CMD(0xC807),
    
    APP_EXT_CONNECT_IND(0xC808),
    
    APP_EXT_DISCONNECT_CMD(0xC809),
    
    APP_EXT_DISCONNECT_CMP_IND(0xC80A),
    
    APP_EXT_TRANSMIT_CMD(0xC80B),
    
    APP_EXT_STATS_REPORT(0xC80C);
	
	private AppMessageType(int value) {
		this.value = value;
	}

	private final int value;

	public int getValue() {
		return value;
	}
}
