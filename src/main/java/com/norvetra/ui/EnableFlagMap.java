// Visibility flags of the flash code editors: each flash-code option maps to {shown, data read}.
package com.norvetra.ui;

import com.Framework.docking.EnableOption;

import java.util.HashMap;

class EnableFlagMap extends HashMap {
	private static final long serialVersionUID = 1L;

	final FlashPanel2 owner;

	/**
	 * Every editor starts hidden. Only NVPARAMS needs no read data, so it counts as read from the
	 * start.
	 */
	@SuppressWarnings("unchecked")
	EnableFlagMap(FlashPanel2 owner) {
		this.owner = owner;
		put(EnableOption.EnableFlashCode_ProductHeader, new Boolean[] { Boolean.FALSE, Boolean.FALSE });
		put(EnableOption.EnableFlashCode_ProductHeaderBackup, new Boolean[] { Boolean.FALSE, Boolean.FALSE });
		put(EnableOption.EnableFlashCode_FirmwareImage1, new Boolean[] { Boolean.FALSE, Boolean.FALSE });
		put(EnableOption.EnableFlashCode_FirmwareImage2, new Boolean[] { Boolean.FALSE, Boolean.FALSE });
		put(EnableOption.EnableFlashCode_ConfigurationScript, new Boolean[] { Boolean.FALSE, Boolean.FALSE });
		put(EnableOption.EnableFlashCode_NVParams, new Boolean[] { Boolean.FALSE, Boolean.TRUE });
	}
}
