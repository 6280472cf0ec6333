package com.r.config;

import com.chip.burn.OtpBasePanel;

public class DefaultOtpConfig extends OtpBasePanel {
	/**
	 * Constructor.
	 */
	public DefaultOtpConfig() {
		// The inherited page size is fixed at 4 for this panel.
		pageSize = 4;
	}
}
