package com.app.settings;

import com.Framework.ChipFamily;

import java.util.ArrayList;

/**
 * RALSANEX is enabled on three families. Listing order does not matter here.
 */
class RalsanexToolList extends ArrayList {
	private static final long serialVersionUID = 0x1L;

	RalsanexToolList(ProgrammerFeatureMap programmerfeaturemap) {
		owner = programmerfeaturemap;
		super();
		add(ChipFamily.DA1469x);
		add(ChipFamily.DA1459x);
		add(ChipFamily.DA1470x);
	}

	final ProgrammerFeatureMap owner;
}
