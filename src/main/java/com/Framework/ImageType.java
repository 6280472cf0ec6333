package com.Framework;

/**
 * Sections of a flash image; each is named by its entry in Constants.imageTypeNames (same order).
 */
public enum ImageType {
	CONFIGURATION_SCRIPT, PRODUCT_HEADER, FIRMWARE_IMAGE;

	public String getDescription() {
		return Constants.imageTypeNames[ordinal()];
	}

	public String getName() {
		return getDescription();
	}
}
