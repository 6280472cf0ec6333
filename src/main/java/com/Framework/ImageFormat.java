package com.Framework;

/**
 * File formats of memory dumps.
 */
public enum ImageFormat {
	BIN, HEX, TXT;
}
