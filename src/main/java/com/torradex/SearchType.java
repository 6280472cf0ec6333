package com.torradex;

/**
 * Tells createTable which filter a search control applies.
 */
public enum SearchType {
	REGISTER_NAME, SDK_SECTION_NAME, BITFIELD_NAME, REGISTERS_ONLY;
}
