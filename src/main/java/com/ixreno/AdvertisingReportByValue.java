/*
 * Marks the advertising report layout for JNA to pass or return by value, keeping the parent's
 * field order.
 */
package com.ixreno;

import com.sun.jna.Structure.ByValue;

import java.util.List;

public class AdvertisingReportByValue extends AdvertisingReport implements ByValue{

	public AdvertisingReportByValue() {
    	read();
    }

    @Override
    protected List getFieldOrder() {
    	return super.getFieldOrder();
    }
}
