package com.dialog.powerui;

import com.Framework.ChipFamily;
import com.dialog.power.estimator.IPowerEstimator;

/**********************************************************************************************************
 * Utility class for translating ChipFamily values and family names to IPowerEstimator.FAMILY						 *
 **********************************************************************************************************/
public class FamilyLookup {

	/**
	 * Translation to the IPowerEstimator.FAMILY enum																							
	 * @param chip the ChipFamily																						
	 * @return the corresponding IPowerEstimator.FAMILY, or DA14585_586 if none matches
	 */
	public static IPowerEstimator.FAMILY familyOf(ChipFamily chip) {
		// Matches when the enum's name equals the chip's name, ignoring case; chip must not be
		// null.
		for(IPowerEstimator.FAMILY f : IPowerEstimator.FAMILY.values()) {
			if(f.toString().equalsIgnoreCase(chip.toString()))
				return f;
		}
		// Any chip with no same-named family falls back to DA14585_586.
		return IPowerEstimator.FAMILY.DA14585_586;
	}
	
	/**
	 * Exact translation to the IPowerEstimator.FAMILY enum																							*
	 * @param s the family name (eg. "DA14585_586")														*
	 * @return the corresponding IPowerEstimator.FAMILY, or null if none matches																	*
	 */
	public static IPowerEstimator.FAMILY familyNamed(String s) {
		for(IPowerEstimator.FAMILY f : IPowerEstimator.FAMILY.values()) {
			// A null s matches nothing, since equalsIgnoreCase(null) is false.
			if(f.toString().equalsIgnoreCase(s))
				return f;
		}
		// Callers must handle null for names that match no family.
		return null;
	}
}
