package com.app.settings;

import com.Framework.ChipFamily;

import java.util.ArrayList;

/**
 * EEPROM and the SPI Flash Programmer are enabled only on DA1458x, DA14585_586 and DA1453x.
 */
class EepromToolList extends ArrayList {
	private static final long serialVersionUID = 0x1L;

	EepromToolList(ProgrammerFeatureMap programmerfeaturemap) {
		owner = programmerfeaturemap;
		super();
		add(ChipFamily.DA1458x);
		add(ChipFamily.DA14585_586);
		add(ChipFamily.DA1453x);
	}

	final ProgrammerFeatureMap owner;
}
