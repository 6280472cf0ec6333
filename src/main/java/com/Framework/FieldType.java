package com.Framework;

/**
 * Kinds of header and table fields, as FlashUtils.parseFieldType reads them from layout files.
 */
public enum FieldType {
	INTEGER, SIGNED_INTEGER, FLAG, FLAG_REV, STRING, STRING_REV, BD_ADDRESS, PROTECTED, EMPTY, ALIGN;
}
