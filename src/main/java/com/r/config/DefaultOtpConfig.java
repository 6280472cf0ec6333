/*
 * Sets the inherited pageSize to 4 when this subclass of the burn library's OtpPanel is
 * constructed.
 */
package com.r.config;

import com.pridarix.burn.OtpPanel;

public class DefaultOtpConfig extends OtpPanel {
	/**
	 * Constructor.
	 */
	public DefaultOtpConfig() {
		pageSize = 4;
	}
}
