/*
 * Chip families for the Monitor role's DRM tool: a single family, so DRM is enabled on one chip
 * only.
 */
package com.app.settings;

import com.Framework.ChipFamily;

import java.util.ArrayList;

class DrmToolList extends ArrayList {
	private static final long serialVersionUID = 0x1L;

	DrmToolList(MonitorFeatureMap monitorfeaturemap) {
		owner = monitorfeaturemap;
		super();
		add(ChipFamily.DA1458x);
	}

	final MonitorFeatureMap owner;
}
