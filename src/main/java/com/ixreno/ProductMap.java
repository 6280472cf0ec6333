// Write-response callback given to ble_c_char_write_req for one step of the OTA download.
package com.ixreno;

import com.Framework.RalsanexStep;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

public class ProductMap implements StatusCallback {
	/**
	 * Null for RALSANEX data chunks, which are written without a response timeout.
	 */
	private final TimeoutDelegate delegate;
	private final SpotaController controller;

	public ProductMap(SpotaController controller) {
		this(null, controller);
	}

	public ProductMap(TimeoutDelegate delegate, SpotaController controller) {
		this.delegate = delegate;
		this.controller = controller;
	}

	@Override
	public void onStatus(byte status) {
		if (delegate != null) {
			delegate.finish();
		}
		if (status != 0) {
			LogBuffer.log(ToolType.SPOTA, Severity.Error, "Write failed: " + SpotaUtils.errorCodeText(status) + ".");
			SpotaController.abortDownload();
			return;
		}
		// Base address, data and end of RALSANEX complete through the status notification; the
		// other steps complete with their write response.
		RalsanexStep step = SpotaController.getDownloadStep();
		if (delegate != null && step != RalsanexStep.WRITE_BASE_ADDRESS && step != RalsanexStep.WRITE_PATCH_DATA
				&& step != RalsanexStep.WRITE_END_OF_RALSANEX) {
			controller.onStepComplete();
		}
	}
}
