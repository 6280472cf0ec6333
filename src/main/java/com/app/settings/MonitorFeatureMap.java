/*
 * Monitor role's map from tool type to enabled chip families: LOG, PP and DRM, each bound to a new
 * list owned by this map.
 */
package com.app.settings;

import com.Framework.docking.ToolType;

import java.util.HashMap;

class MonitorFeatureMap extends HashMap {
	private static final long serialVersionUID = 0x1L;

	MonitorFeatureMap(RoleFeatureMap rolefeaturemap) {
		owner = rolefeaturemap;
		super();
		put(ToolType.LOG, new LogToolList(this));
		put(ToolType.PP, new PpToolList(this));
		put(ToolType.DRM, new DrmToolList(this));
	}

	final RoleFeatureMap owner;
}
