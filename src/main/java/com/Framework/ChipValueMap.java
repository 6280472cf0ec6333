/*
 * Maps each label listed under 47F70 in ChipOptionMap to an array of hex word strings, keeping
 * insertion order. WLCSP34 has one string; each of the others has three.
 */
package com.Framework;

import java.util.LinkedHashMap;

class ChipValueMap extends LinkedHashMap{
	private static final long serialVersionUID = 1L;
	
	ChipValueMap(SelectionMap selectionMap)
	{
		put("WLCSP34", new String[]{"00000000"});
		put("QFN40", new String[]{"AAAAAAAA", "000000AA", "AA000000"});
		put("QFN48", new String[]{"55555555", "00000055", "55000000"});
		put("KGD", new String[]{"99999999", "00000099", "99000000"});
		put("QFN40 0.5mm pitch", new String[]{"11111111", "00000011", "11000000"});
		put("QFN40 + flash (DA14583-00)", new String[]{"22222222", "00000022", "22000000"});
		put("QFN56 + SC14439 (DA14582)", new String[]{"33333333", "00000033", "33000000"});
	}
}
