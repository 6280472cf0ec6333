/*
 * Maps seven five-digit hex key strings to ordered arrays of option labels. The labels under 47F70
 * are the same strings that ChipValueMap uses as its keys.
 */
package com.Framework;

import java.util.HashMap;

class ChipOptionMap extends HashMap {
	private static final long serialVersionUID = 1L;
	
	ChipOptionMap()
	{
		put("47F00", new String[]{"No", "Yes"});
		put("47F04", new String[]{"No","Yes"});
		put("47F70", new String[]{"WLCSP34", "QFN40", "QFN48", "KGD", "QFN40 0.5mm pitch", "QFN40 + flash (DA14583-00)", "QFN56 + SC14439 (DA14582)"});
		put("47F74", new String[]{"XTAL32KHz", "RC32KHz"});
		put("47FD0", new String[]{"None", "MD5", "SHA-1", "CRC32"});
		put("47FF4", new String[]{"SRAM at 0", "OTP at 0"});
		put("47FFC", new String[]{"Enabled", "Disabled"});
	}
}
