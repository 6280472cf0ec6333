/*
 * Selects decimal or hexadecimal parsing and message formatting in the integer validators.
 */
package com.Framework;

public enum Radix{
	_10, _16;
}
