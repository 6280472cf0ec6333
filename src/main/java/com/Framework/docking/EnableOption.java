package com.Framework.docking;

import com.Framework.ChipType;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * @enum {@link EnableOption}: An enum that lists the enable options of the tools together with the chip families supporting them.
 */
public enum EnableOption {

	/**
	 * Kind 0 options take their description from the tool's display name; kind 1 options carry
	 * their own. Several kind 1 options share ToolType.FCODE, so a peripheral does not identify a
	 * single option.
	 */
	EnableON(ToolType.ON, new ChipType[] { ChipType.DA1458x }, 0),
	EnableSPI(ToolType.SPI, new ChipType[] { ChipType.DA1458x, ChipType.DA1453x, ChipType.DA14585_586 }, 0),
	EnableMP(ToolType.MP, new ChipType[] { ChipType.DA1458x, ChipType.DA1453x, ChipType.DA14585_586 }, 0),
	EnableQSPI(ToolType.QSPI, new ChipType[] { ChipType.DA1468x, ChipType.DA1469x, ChipType.DA1470x, ChipType.DA1459x }, 0),
	EnableQSPIN(ToolType.QSPIN, new ChipType[] { ChipType.DA1468x, ChipType.DA1469x, ChipType.DA1470x, ChipType.DA1459x }, 0),
	EnablePART(ToolType.PART, new ChipType[] { ChipType.DA1468x, ChipType.DA1469x, ChipType.DA1470x, ChipType.DA1459x }, 0),
	EnableQSPILC(ToolType.QSPILC, new ChipType[] { ChipType.DA1468x, ChipType.DA1469x, ChipType.DA1470x, ChipType.DA1459x }, 0),
	EnableTE(ToolType.TE, new ChipType[] { null }, 0),
	EnableTS(ToolType.TS, new ChipType[] { null }, 0),
	EnableGFX(ToolType.GFX, new ChipType[] { ChipType.DA1470x }, 0),
	EnableFlashCode_ProductHeader(ToolType.FCODE, new ChipType[] { ChipType.DA1469x, ChipType.DA1470x, ChipType.DA1459x }, 1, "Flash Code Product Header"),
	EnableFlashCode_ProductHeaderBackup(ToolType.FCODE, new ChipType[] { ChipType.DA1469x, ChipType.DA1470x, ChipType.DA1459x }, 1, "Flash Code Product Header (Backup)"),
	EnableFlashCode_FirmwareImage1(ToolType.FCODE, new ChipType[] { ChipType.DA1469x, ChipType.DA1470x, ChipType.DA1459x }, 1, "Flash Code Firmware Image 1"),
	EnableFlashCode_FirmwareImage2(ToolType.FCODE, new ChipType[] { ChipType.DA1469x, ChipType.DA1470x, ChipType.DA1459x }, 1, "Flash Code Firmware Image 2"),
	EnableFlashCode_ConfigurationScript(ToolType.FCODE, new ChipType[] { ChipType.DA1469x, ChipType.DA1470x, ChipType.DA1459x }, 1, "Flash Code Configuration Script"),
	EnableFlashCode_NVParams(ToolType.FCODE, new ChipType[] { ChipType.DA1468x, ChipType.DA1469x, ChipType.DA1470x, ChipType.DA1459x }, 1, "Flash Code NVPARAMS"),
	EnableOTP_NVDS(ToolType.OTP, new ChipType[] { ChipType.DA1458x }, 1, "OTP NVDS Section");
	
	private final ToolType peripheral;
	private final int kind;
	private final String description;
	private final ArrayList chips;
	
	/**
	 * A null chips array gives an empty list. An array holding only null gives every ChipType
	 * value. Any other array is copied and ChipType.UNKNOWN is appended.
	 */
	private EnableOption(ToolType peripheral, ChipType[] chips, int kind) {
		this.peripheral = peripheral;
		this.kind = kind;
		this.description = peripheral.getDisplayName();
		if (chips != null) {
			// a single null entry stands for all chip families
			if ((chips.length == 1) && (chips[0] == null)) {
				this.chips = new ArrayList(Arrays.asList(ChipType.values()));
			} else {
				this.chips = new ArrayList(Arrays.asList(chips));
				// UNKNOWN is added so that the list also matches when the chip family is unknown.
				this.chips.add(ChipType.UNKNOWN);
			}
		} else {
			this.chips = new ArrayList();
		}
	}
	
	/**
	 * There is no null check here, so chips must be non-null. An array of only null gives [null,
	 * UNKNOWN], not all families. UNKNOWN is always appended.
	 */
	private EnableOption(ToolType peripheral, ChipType[] chips, int kind, String description) {
		this.peripheral = peripheral;
		this.kind = kind;
		this.description = description;
		this.chips = new ArrayList(Arrays.asList(chips));
		this.chips.add(ChipType.UNKNOWN);
	}

	public ToolType getPeripheral() {
		return this.peripheral;
	}
	
	public int getKind() {
		return this.kind;
	}
	
	/**
	 * Returns the description of this option.
	 */
	public String getDescription () {
		return this.description;
	}

	/**
	 * Returns an ArrayList containing all the supported chip families for our option.
	 */
	public ArrayList getChips() {
		// Returns the stored list itself, so any change made by a caller persists in the shared
		// enum constant.
		return this.chips;
	}
}
