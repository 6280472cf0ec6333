package com.Framework;

import java.util.HashMap;

class RalsanexHandleMap extends HashMap {
	private static final long serialVersionUID = 1L;

	RalsanexHandleMap() {
		// Keys mirror RalsanexUuidMap, and keys sharing a UUID there share a handle here, such as
		// B001 and B003.
		this.put("ENABLE_NOTIFICATIONS", "2902");
		this.put("WRITE_BASE_ADDRESS", "B001");
		this.put("WRITE_GPIOS", "B002");
		this.put("WRITE_PATCH_LENGTH", "B004");
		this.put("WRITE_PATCH_DATA", "B005");
		this.put("READ_PATCH_INFO_BEFORE", "B003");
		this.put("READ_PATCH_INFO_AFTER", "B003");
		this.put("SERVICE_STATUS_OF_WRITE_PATCH_DATA", "B006");
		this.put("WRITE_END_OF_RALSANEX", "B001");
		this.put("WRITE_SPOTAR_REBOOT", "B001");
	}
}
