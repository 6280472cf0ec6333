/*
 * Lets the characteristic list header be passed or returned by value, keeping the parent's layout.
 */
package com.ixreno;

import com.sun.jna.Structure.ByValue;

import java.util.List;

public class CharListHeaderByValue extends CharListHeader implements ByValue {
    public CharListHeaderByValue() {
    	read();
    }

    @Override
    protected List getFieldOrder() {
    	return super.getFieldOrder();
    }
}
