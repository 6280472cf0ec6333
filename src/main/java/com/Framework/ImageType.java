package com.Framework;

public enum ImageType {
	FIRMWARE_IMAGE, PRODUCT_HEADER, CONFIGURATION_SCRIPT;
}
