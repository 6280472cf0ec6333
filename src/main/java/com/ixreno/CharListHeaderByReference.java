/*
 * Lets the characteristic list header be passed to native code by pointer, keeping the parent's
 * layout.
 */
package com.ixreno;

import com.sun.jna.Structure.ByReference;

import java.util.List;

public class CharListHeaderByReference extends CharListHeader implements ByReference {
    public CharListHeaderByReference() {
    	read();
    }

    @Override
    protected List getFieldOrder() {
    	return super.getFieldOrder();
    }
}
