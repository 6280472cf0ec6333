/*
 * Programmer role's map from tool type to the chip families that enable it, with fourteen entries.
 * Each put builds a fresh list instance, so SPI gets its own EepromToolList and QSPI, QSPILC and
 * QSPIN each get their own QspiToolList; changing one list object leaves the others as they are.
 */
package com.app.settings;

import com.Framework.docking.ToolType;

import java.util.HashMap;

class ProgrammerFeatureMap extends HashMap {
	private static final long serialVersionUID = 0x1L;

	ProgrammerFeatureMap(RoleFeatureMap rolefeaturemap) {
		owner = rolefeaturemap;
		super();
		put(ToolType.OP, new OpToolList(this));
		put(ToolType.RAM, new RamToolList(this));
		put(ToolType.FCODE, new FcodeToolList(this));
		put(ToolType.OTP, new OtpToolList(this));
		put(ToolType.FDATA, new FdataToolList(this));
		put(ToolType.EEPROM, new EepromToolList(this));
		// SPI uses the EEPROM list type, so both tools are enabled on the same families.
		put(ToolType.SPI, new EepromToolList(this));
		put(ToolType.MP, new MpToolList(this));
		put(ToolType.PART, new PartToolList(this));
		put(ToolType.QSPI, new QspiToolList(this));
		put(ToolType.QSPILC, new QspiToolList(this));
		put(ToolType.QSPIN, new QspiToolList(this));
		put(ToolType.RALSANEX, new RalsanexToolList(this));
		put(ToolType.SPOTA, new SpotaToolList(this));
	}

	final RoleFeatureMap owner;
}
