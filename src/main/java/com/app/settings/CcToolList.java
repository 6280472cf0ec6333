/*
 * Chip families on which the Configurator role's CC tool type is enabled: three families, added in
 * the constructor.
 */
package com.app.settings;

import com.Framework.ChipFamily;

import java.util.ArrayList;

class CcToolList extends ArrayList {
	private static final long serialVersionUID = 0x1L;

	CcToolList(ConfiguratorFeatureMap configuratorfeaturemap) {
		owner = configuratorfeaturemap;
		super();
		add(ChipFamily.DA1458x);
		add(ChipFamily.DA14585_586);
		add(ChipFamily.DA1453x);
	}

	final ConfiguratorFeatureMap owner;
}
