/*
 * Configurator role's map from tool type to enabled chip families; its only entry is CC, bound to
 * a CcToolList.
 */
package com.app.settings;

import com.Framework.docking.ToolType;

import java.util.HashMap;

class ConfiguratorFeatureMap extends HashMap {
	private static final long serialVersionUID = 0x1L;

	ConfiguratorFeatureMap(RoleFeatureMap rolefeaturemap) {
		owner = rolefeaturemap;
		super();
		put(ToolType.CC, new CcToolList(this));
	}

	final RoleFeatureMap owner;
}
