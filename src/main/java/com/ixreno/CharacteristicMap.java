// Read-response callback given to ble_c_char_read_req for the memory info reads of the OTA download.
package com.ixreno;

import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.sun.jna.ptr.IntByReference;

public class CharacteristicMap implements NotificationCallback {
	private final TimeoutDelegate delegate;
	private final SpotaController controller;

	public CharacteristicMap(TimeoutDelegate delegate, SpotaController controller) {
		this.delegate = delegate;
		this.controller = controller;
	}

	@Override
	public void onNotify(byte status, IntByReference buffer, int length) {
		delegate.finish();
		if (status != 0) {
			LogBuffer.log(ToolType.SPOTA, Severity.Error, "Read failed: " + SpotaUtils.errorCodeText(status) + ".");
			SpotaController.abortDownload();
			return;
		}
		byte[] value = (length > 0) ? buffer.getPointer().getByteArray(0, length) : new byte[0];
		SpotaController.parseReadResponse(SpotaUtils.errorText(status, value));
		controller.onStepComplete();
	}
}
