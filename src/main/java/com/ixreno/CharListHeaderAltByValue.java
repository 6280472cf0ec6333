/*
 * Lets the alternate list header be passed or returned by value, with the parent's field order.
 */
package com.ixreno;

import com.sun.jna.Structure.ByValue;

import java.util.List;

public class CharListHeaderAltByValue extends CharListHeaderAlt implements ByValue{
	public CharListHeaderAltByValue() {
			read();
		}

	@Override
	protected List getFieldOrder() {
		return super.getFieldOrder();
	}
}
