package com.app.settings;

import com.Framework.ChipFamily;

import java.util.ArrayList;

/**
 * QSPIN is enabled on four families. Listing order does not matter here.
 */
class QspinToolList extends ArrayList {
	private static final long serialVersionUID = 0x1L;

	QspinToolList(ProgrammerFeatureMap programmerfeaturemap) {
		owner = programmerfeaturemap;
		super();
		add(ChipFamily.DA1468x);
		add(ChipFamily.DA1469x);
		add(ChipFamily.DA1470x);
		add(ChipFamily.DA1459x);
	}

	final ProgrammerFeatureMap owner;
}
