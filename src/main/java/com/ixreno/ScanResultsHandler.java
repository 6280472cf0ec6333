// Scan callback given to ble_c_start_scan: reports each advertising device to the OTA controller.
package com.ixreno;

import com.Framework.Main.ToolboxMain;

public class ScanResultsHandler implements NotificationCallback2 {

	@Override
	public void onNotification(final AdvertisingReportByReference ptr) {
		// The address is listed in the form BdAddress.parse reads back when the device is chosen:
		// most significant byte first, then ", P" for a public or ", R" for a random address.
		byte[] b = ptr.bd_addr;
		String address = String.format("%02X:%02X:%02X:%02X:%02X:%02X, %s", b[5], b[4], b[3], b[2], b[1], b[0],
				(ptr.addr_type == 0) ? "P" : "R");
		ToolboxMain.getPanelContext().getSpotaPanel().onDeviceFound(address,
				SpotaUtils.hasSpotaServiceUuid(ptr.parseAdvData()));
	}
}
