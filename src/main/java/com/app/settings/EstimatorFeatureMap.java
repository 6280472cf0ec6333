/*
 * Estimator role's map from tool type to the chip families that enable it: SLA, BLE and GFX, each
 * bound to its own list built here.
 */
package com.app.settings;

import com.Framework.docking.ToolType;

import java.util.HashMap;

class EstimatorFeatureMap extends HashMap {
	private static final long serialVersionUID = 0x1L;

	EstimatorFeatureMap(RoleFeatureMap rolefeaturemap) {
		owner = rolefeaturemap;
		super();
		put(ToolType.SLA, new SlaToolList(this));
		put(ToolType.BLE, new BleToolList(this));
		put(ToolType.GFX, new DefaultTargetList(this));
	}

	final RoleFeatureMap owner;
}
