/*
 * Maps each HciLibrary method name to its 32-bit stdcall export name, which is a leading
 * underscore, then the name, then @ and the byte size of the arguments.
 */
package com.ixreno;

import java.util.HashMap;

class FunctionNameMap extends HashMap{
	private static final long serialVersionUID = 1L;
	FunctionNameMap() {
		put("hci_init", "_hci_init@0");
		put("device_set_mode", "_device_set_mode@8");
		put("uart_open_port", "_uart_open_port@12");
		put("ble_read_version", "_ble_read_version@4");

		// BLE_CENTRAL
		put("ble_c_start_scan", "_ble_c_start_scan@12");
		put("ble_c_cancel_scan", "_ble_c_cancel_scan@0");
		// Five four-byte arguments give @20, matching ble_c_connect's five parameters. The suffix
		// must match the native export exactly, and a method absent from this map gets null from
		// get.
		put("ble_c_connect", "_ble_c_connect@20");
		put("ble_c_cancel_connect", "_ble_c_cancel_connect@0");
		put("ble_c_char_read_req", "_ble_c_char_read_req@8");
		put("ble_c_char_write_req", "_ble_c_char_write_req@20");
		put("ble_c_disconnect", "_ble_c_disconnect@0");
		put("ble_c_start_pairing", "_ble_c_start_pairing@12");
		put("ble_c_get_conn_parameters", "_ble_c_get_conn_parameters@0");
		put("ble_c_set_conn_parameters", "_ble_c_set_conn_parameters@4");

		// BLE_PERIPHERAL
		put("ble_p_adv_req", "_ble_p_adv_req@16");
		put("ble_p_add_service", "_ble_p_add_service@16");
		put("ble_p_add_attribute", "_ble_p_add_attribute@24");
		put("ble_p_send_notification", "_ble_p_send_notification@4");
		put("ble_p_send_indication", "_ble_p_send_indication@4");
		put("ble_p_att_set_value", "_ble_p_att_set_value@16");
		put("ble_p_att_get_value", "_ble_p_att_get_value@8");

	}
}
