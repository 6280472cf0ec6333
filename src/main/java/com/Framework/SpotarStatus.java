package com.Framework;

/**
 * Status values the OTA service notifies, numbered from 1 in declaration order.
 */
public enum SpotarStatus {
	SPOTAR_SRV_STARTED, SPOTAR_CMP_OK, SPOTAR_IMG_STARTED;

	/**
	 * The status numbered ordinal (1 is the first constant); null for a number outside the list.
	 */
	public static SpotarStatus fromOrdinal(int ordinal) {
		if (ordinal < 1 || ordinal > values().length) {
			return null;
		}
		return values()[ordinal - 1];
	}
}
