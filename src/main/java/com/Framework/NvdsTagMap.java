/*
 * Fixed three-entry string table. As a raw HashMap, its values come out as Object and need a cast,
 * and its iteration order is unspecified.
 */
package com.Framework;

import java.util.HashMap;

class NvdsTagMap extends HashMap {
	private static final long serialVersionUID = 1L;

	// Maps length keys to their NVDS tags
	NvdsTagMap() {
		this.put("ADV_DATA_TAG_LEN", "NVDS_TAG_APP_BLE_ADV_DATA");
		this.put("SCAN_RESP_DATA_TAG_LEN", "NVDS_TAG_APP_BLE_SCAN_RESP_DATA");
		this.put("DEVICE_NAME_TAG_LEN", "NVDS_TAG_DEVICE_NAME");
	}
}
