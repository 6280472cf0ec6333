/*
 * Chip families for the Estimator role's SLA tool: one family only, the same single entry as
 * DrmToolList and SpotaToolList.
 */
package com.app.settings;

import com.Framework.ChipFamily;

import java.util.ArrayList;

class SlaToolList extends ArrayList {
	private static final long serialVersionUID = 0x1L;

	SlaToolList(EstimatorFeatureMap estimatorfeaturemap) {
		owner = estimatorfeaturemap;
		super();
		add(ChipFamily.DA1458x);
	}

	final EstimatorFeatureMap owner;
}
