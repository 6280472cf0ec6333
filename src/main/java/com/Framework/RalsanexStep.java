package com.Framework;

/**
 * Steps of an over-the-air download in the order they run; the names key the characteristic UUID maps.
 */
public enum RalsanexStep {
	ENABLE_NOTIFICATIONS, WRITE_BASE_ADDRESS, WRITE_GPIOS, READ_PATCH_INFO_BEFORE, WRITE_PATCH_LENGTH, WRITE_PATCH_DATA,
	WRITE_END_OF_RALSANEX, READ_PATCH_INFO_AFTER, WRITE_SPOTAR_REBOOT;

	/**
	 * The step after this one; the last step is followed by the first.
	 */
	public RalsanexStep next() {
		return values()[(ordinal() + 1) % values().length];
	}
}
