/*
 * Per-channel settings that start at offset 0, scale 1 and enabled, tied to their dialog.
 */
package com.v.settings;

class ChannelConfig {
	double offset, scale;
	boolean enabled;

	public ChannelConfig(SettingsDialog owner) {
		this.owner = owner;
		this.offset = 0;
		this.scale = 1;
		this.enabled = true;
	}

	final SettingsDialog owner;
}
