/*
 * Lets the alternate list header be passed to native code by pointer, with the parent's field
 * order.
 */
package com.ixreno;

import com.sun.jna.Structure.ByReference;

import java.util.List;

public class CharListHeaderAltByReference extends CharListHeaderAlt implements ByReference{
	public CharListHeaderAltByReference() {
			read();
		}

	@Override
	protected List getFieldOrder() {
		return super.getFieldOrder();
	}
}
