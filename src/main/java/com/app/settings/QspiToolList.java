package com.app.settings;

import com.Framework.ChipFamily;

import java.util.ArrayList;

/**
 * The QSPI tools (QSPI, QSPILC, QSPIN) are enabled on four families. Listing order does not matter here.
 */
class QspiToolList extends ArrayList {
	private static final long serialVersionUID = 0x1L;

	QspiToolList(ProgrammerFeatureMap programmerfeaturemap) {
		owner = programmerfeaturemap;
		super();
		add(ChipFamily.DA1468x);
		add(ChipFamily.DA1469x);
		add(ChipFamily.DA1470x);
		add(ChipFamily.DA1459x);
	}

	final ProgrammerFeatureMap owner;
}
