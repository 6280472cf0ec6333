/*
 * Manager role's map from tool type to enabled chip families, with six entries: TE, TS, RF, XTAL,
 * REGA and IOM, each given a fresh list that keeps this map as its owner.
 */
package com.app.settings;

import com.Framework.docking.ToolType;

import java.util.HashMap;

class ManagerFeatureMap extends HashMap {
	private static final long serialVersionUID = 0x1L;

	ManagerFeatureMap(RoleFeatureMap rolefeaturemap) {
		owner = rolefeaturemap;
		super();
		put(ToolType.TE, new TeToolList(this));
		put(ToolType.TS, new TsToolList(this));
		put(ToolType.RF, new RfToolList(this));
		put(ToolType.XTAL, new XtalToolList(this));
		put(ToolType.REGA, new RegaToolList(this));
		put(ToolType.IOM, new IomToolList(this));
	}

	final RoleFeatureMap owner;
}
