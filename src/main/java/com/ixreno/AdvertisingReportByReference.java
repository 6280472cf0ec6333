/*
 * Marks the advertising report layout for JNA to pass as a pointer, reusing the parent's field
 * order unchanged.
 */
package com.ixreno;

import com.sun.jna.Structure.ByReference;

import java.util.List;

public class AdvertisingReportByReference extends AdvertisingReport implements ByReference {
    public AdvertisingReportByReference() {
       	read();
    }
    
    @Override
    protected List getFieldOrder() {
    	return super.getFieldOrder();
    }
}
