/*
 * Chip families for the Manager role's REGA tool: the same three families, in the same order, as
 * IomToolList.
 */
package com.app.settings;

import com.Framework.ChipFamily;

import java.util.ArrayList;

class RegaToolList extends ArrayList {
	private static final long serialVersionUID = 0x1L;

	RegaToolList(ManagerFeatureMap managerfeaturemap) {
		owner = managerfeaturemap;
		super();
		add(ChipFamily.DA1469x);
		add(ChipFamily.DA1470x);
		add(ChipFamily.DA1459x);
	}

	final ManagerFeatureMap owner;
}
