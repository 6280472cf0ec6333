/*
 * Chip families for the Programmer role's SPOTA tool: a single family, so SPOTA boxes are enabled
 * only on that chip.
 */
package com.app.settings;

import com.Framework.ChipFamily;

import java.util.ArrayList;

class SpotaToolList extends ArrayList {
	private static final long serialVersionUID = 0x1L;

	SpotaToolList(ProgrammerFeatureMap programmerfeaturemap) {
		owner = programmerfeaturemap;
		super();
		add(ChipFamily.DA1458x);
	}

	final ProgrammerFeatureMap owner;
}
