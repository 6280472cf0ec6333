package com.Framework;

/**
 * Keys of a chip detection result: family, chip, motherboard and the chip revision (ARMCC5_CCOPT).
 */
public enum ProductLevel {
	Family, Chip, Motherboard, ARMCC5_CCOPT;
}
