/*
 * Chip families for the Programmer role's OP tool: two families, so OP boxes can be enabled only
 * on those chips.
 */
package com.app.settings;

import com.Framework.ChipFamily;

import java.util.ArrayList;

class OpToolList extends ArrayList {
	private static final long serialVersionUID = 0x1L;

	OpToolList(ProgrammerFeatureMap programmerfeaturemap) {
		owner = programmerfeaturemap;
		super();
		add(ChipFamily.DA1470x);
		add(ChipFamily.DA1459x);
	}

	final ProgrammerFeatureMap owner;
}
