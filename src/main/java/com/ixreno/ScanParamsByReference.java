/*
 * Lets scan settings be passed to native code by pointer, keeping the parent's field layout.
 */
package com.ixreno;

import com.sun.jna.Structure.ByReference;

import java.util.List;

public class ScanParamsByReference extends ScanParams implements ByReference {
    public ScanParamsByReference() {
    }

    @Override
    protected List getFieldOrder() {
    	return super.getFieldOrder();
    }
}
