package com.Framework;

/**
 * Chip families; the label (the constant's name) names the family in layouts, support packs and command options.
 */
public enum ChipFamily {
	DA1453x, DA1458x, DA14585_586, DA1459x, DA1468x, DA1469x, DA1470x, UNKNOWN;

	public String getLabel() {
		return name();
	}

	/**
	 * Exact label match; null when no family has that label.
	 */
	public static ChipFamily fromLabel(String label) {
		for (ChipFamily family : values()) {
			if (family.getLabel().equals(label)) {
				return family;
			}
		}
		return null;
	}
}
