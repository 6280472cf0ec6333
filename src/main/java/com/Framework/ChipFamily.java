package com.Framework;

public enum ChipFamily {
	DA1453x, DA1458x, DA14585_586, DA1459x, DA1468x, DA1469x, DA1470x, UNKNOWN;
}
