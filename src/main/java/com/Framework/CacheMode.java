package com.Framework;

/**
 * How a QSPI image is placed: CACHED (run from flash) or MIRRORED (copied to RAM).
 */
public enum CacheMode {
	CACHED, MIRRORED;
}
