package com.Framework;

public enum ChipProperty {
	Family, Chip;
}
