package com.Framework;

/**
 * Over-the-air protocols: SPOTA (patch download) and RALSANEX (firmware download).
 */
public enum UpdateProtocol {
	SPOTA, RALSANEX;
}
