/*
 * Chip families for the Manager role's RF tool: seven families, in the same order as the
 * Programmer role's FCODE list.
 */
package com.app.settings;

import com.Framework.ChipFamily;

import java.util.ArrayList;

class RfToolList extends ArrayList {
	private static final long serialVersionUID = 0x1L;

	RfToolList(ManagerFeatureMap managerfeaturemap) {
		owner = managerfeaturemap;
		super();
		add(ChipFamily.DA1458x);
		add(ChipFamily.DA14585_586);
		add(ChipFamily.DA1453x);
		add(ChipFamily.DA1468x);
		add(ChipFamily.DA1459x);
		add(ChipFamily.DA1469x);
		add(ChipFamily.DA1470x);
	}

	final ManagerFeatureMap owner;
}
