package com.Framework.docking;

import com.Framework.ChipFamily;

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
	EnableON(ToolType.ON, new ChipFamily[] { ChipFamily.DA1458x }, 0),
	EnableSPI(ToolType.SPI, new ChipFamily[] { ChipFamily.DA1458x, ChipFamily.DA1453x, ChipFamily.DA14585_586 }, 0),
	EnableMP(ToolType.MP, new ChipFamily[] { ChipFamily.DA1458x, ChipFamily.DA1453x, ChipFamily.DA14585_586 }, 0),
	EnableQSPI(ToolType.QSPI, new ChipFamily[] { ChipFamily.DA1468x, ChipFamily.DA1469x, ChipFamily.DA1470x, ChipFamily.DA1459x }, 0),
	EnableQSPIN(ToolType.QSPIN, new ChipFamily[] { ChipFamily.DA1468x, ChipFamily.DA1469x, ChipFamily.DA1470x, ChipFamily.DA1459x }, 0),
	EnablePART(ToolType.PART, new ChipFamily[] { ChipFamily.DA1468x, ChipFamily.DA1469x, ChipFamily.DA1470x, ChipFamily.DA1459x }, 0),
	EnableQSPILC(ToolType.QSPILC, new ChipFamily[] { ChipFamily.DA1468x, ChipFamily.DA1469x, ChipFamily.DA1470x, ChipFamily.DA1459x }, 0),
	EnableTE(ToolType.TE, new ChipFamily[] { null }, 0),
	EnableTS(ToolType.TS, new ChipFamily[] { null }, 0),
	EnableGFX(ToolType.GFX, new ChipFamily[] { ChipFamily.DA1470x }, 0),
	EnableFlashCode_ProductHeader(ToolType.FCODE, new ChipFamily[] { ChipFamily.DA1469x, ChipFamily.DA1470x, ChipFamily.DA1459x }, 1, "Flash Code Product Header"),
	EnableFlashCode_ProductHeaderBackup(ToolType.FCODE, new ChipFamily[] { ChipFamily.DA1469x, ChipFamily.DA1470x, ChipFamily.DA1459x }, 1, "Flash Code Product Header (Backup)"),
	EnableFlashCode_FirmwareImage1(ToolType.FCODE, new ChipFamily[] { ChipFamily.DA1469x, ChipFamily.DA1470x, ChipFamily.DA1459x }, 1, "Flash Code Firmware Image 1"),
	EnableFlashCode_FirmwareImage2(ToolType.FCODE, new ChipFamily[] { ChipFamily.DA1469x, ChipFamily.DA1470x, ChipFamily.DA1459x }, 1, "Flash Code Firmware Image 2"),
	EnableFlashCode_ConfigurationScript(ToolType.FCODE, new ChipFamily[] { ChipFamily.DA1469x, ChipFamily.DA1470x, ChipFamily.DA1459x }, 1, "Flash Code Configuration Script"),
	EnableFlashCode_NVParams(ToolType.FCODE, new ChipFamily[] { ChipFamily.DA1468x, ChipFamily.DA1469x, ChipFamily.DA1470x, ChipFamily.DA1459x }, 1, "Flash Code NVPARAMS"),
	EnableOTP_NVDS(ToolType.OTP, new ChipFamily[] { ChipFamily.DA1458x }, 1, "OTP NVDS Section");
	
	private final ToolType peripheral;
	private final int kind;
	private final String description;
	private final ArrayList chips;
	
	/**
	 * A null chips array gives an empty list. An array holding only null gives every ChipFamily
	 * value. Any other array is copied and ChipFamily.UNKNOWN is appended.
	 */
	private EnableOption(ToolType peripheral, ChipFamily[] chips, int kind) {
		this.peripheral = peripheral;
		this.kind = kind;
		this.description = peripheral.getDisplayName();
		if (chips != null) {
			// a single null entry stands for all chip families
			if ((chips.length == 1) && (chips[0] == null)) {
				this.chips = new ArrayList(Arrays.asList(ChipFamily.values()));
			} else {
				this.chips = new ArrayList(Arrays.asList(chips));
				// UNKNOWN is added so that the list also matches when the chip family is unknown.
				this.chips.add(ChipFamily.UNKNOWN);
			}
		} else {
			this.chips = new ArrayList();
		}
	}
	
	/**
	 * There is no null check here, so chips must be non-null. An array of only null gives [null,
	 * UNKNOWN], not all families. UNKNOWN is always appended.
	 */
	private EnableOption(ToolType peripheral, ChipFamily[] chips, int kind, String description) {
		this.peripheral = peripheral;
		this.kind = kind;
		this.description = description;
		this.chips = new ArrayList(Arrays.asList(chips));
		this.chips.add(ChipFamily.UNKNOWN);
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
