/*
 * Chip families for the Manager role's XTAL tool: seven families, the same set and order as
 * TeToolList, so both tools are enabled on the same chips.
 */
package com.app.settings;

import com.Framework.ChipFamily;

import java.util.ArrayList;

class XtalToolList extends ArrayList {
	private static final long serialVersionUID = 0x1L;

	XtalToolList(ManagerFeatureMap managerfeaturemap) {
		owner = managerfeaturemap;
		super();
		add(ChipFamily.DA1458x);
		add(ChipFamily.DA14585_586);
		add(ChipFamily.DA1453x);
		add(ChipFamily.DA1468x);
		add(ChipFamily.DA1469x);
		add(ChipFamily.DA1470x);
		add(ChipFamily.DA1459x);
	}

	final ManagerFeatureMap owner;
}
