package com.Framework;

public enum ProductLevel {
	Family, Chip, Motherboard, ARMCC5_CCOPT;
}
