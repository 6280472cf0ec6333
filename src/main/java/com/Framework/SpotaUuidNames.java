/*
 * Maps identifier strings to six constant names. Each name is reachable from a four-digit short
 * key and from a 32-digit long key. Keys are upper-case hex without dashes, so a lookup must use
 * that same form to match.
 */
package com.Framework;

import java.util.HashMap;

class SpotaUuidNames extends HashMap {
    SpotaUuidNames() {

        // 16-bit UUIDs
        put("B001", "SPOTA_MEM_DEV_UUID");
        put("B002", "SPOTA_GPIO_MAP_UUID");
        put("B004", "SPOTA_PATCH_LEN_UUID");
        put("B005", "SPOTA_PATCH_DATA_UUID");
        put("B003", "SPOTA_MEM_INFO_UUID");
        put("B006", "SPOTA_SERV_STATUS_UUID");

        // 128-bit UUIDs
        put("8082CAA841A6402191C656F9B954CC34", "SPOTA_MEM_DEV_UUID");
        put("724249F05EC34B5F880442345AF08651", "SPOTA_GPIO_MAP_UUID");
        put("9D84B9A3000C49D89183855B673FDA31", "SPOTA_PATCH_LEN_UUID");
        put("457871E8D5164CA1911657D0B17B9CB2", "SPOTA_PATCH_DATA_UUID");
        put("6C53DB2547A145FEA0227C92FB334FD4", "SPOTA_MEM_INFO_UUID");
        put("5F78DF94798C46F5990AB3EB6A065C88", "SPOTA_SERV_STATUS_UUID");
    }

    private static final long serialVersionUID = 1L;
}
