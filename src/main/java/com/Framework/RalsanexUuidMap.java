/*
 * Maps operation names to identifier strings: one four-digit value, and the rest 32 hex digits
 * without dashes. Several names share a value: both READ_PATCH_INFO entries share one, and
 * WRITE_BASE_ADDRESS, WRITE_END_OF_RALSANEX and WRITE_SPOTAR_REBOOT share another.
 */
package com.Framework;

import java.util.HashMap;

class RalsanexUuidMap extends HashMap {
	private static final long serialVersionUID = 1L;

	RalsanexUuidMap() {
		this.put("ENABLE_NOTIFICATIONS", "2902");
		this.put("WRITE_BASE_ADDRESS", "8082CAA841A6402191C656F9B954CC34");
		this.put("WRITE_GPIOS", "724249F05EC34B5F880442345AF08651");
		this.put("WRITE_PATCH_LENGTH", "9D84B9A3000C49D89183855B673FDA31");
		this.put("WRITE_PATCH_DATA", "457871E8D5164CA1911657D0B17B9CB2");
		this.put("READ_PATCH_INFO_BEFORE", "6C53DB2547A145FEA0227C92FB334FD4");
		this.put("READ_PATCH_INFO_AFTER", "6C53DB2547A145FEA0227C92FB334FD4");
		this.put("SERVICE_STATUS_OF_WRITE_PATCH_DATA", "5F78DF94798C46F5990AB3EB6A065C88");
		this.put("WRITE_END_OF_RALSANEX", "8082CAA841A6402191C656F9B954CC34");
		this.put("WRITE_SPOTAR_REBOOT", "8082CAA841A6402191C656F9B954CC34");
	}
}
