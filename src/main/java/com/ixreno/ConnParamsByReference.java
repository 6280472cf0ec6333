/*
 * Passes connection parameters to native code by pointer. Only the value constructor is offered,
 * so instances start from the four given shorts.
 */
package com.ixreno;

import com.sun.jna.Structure.ByReference;

import java.util.List;

public class ConnParamsByReference extends ConnParams implements ByReference {
	
	public ConnParamsByReference(short nCiMin, short nCiMax, short nLat, short nSto)
	{
		super(nCiMin, nCiMax, nLat, nSto);
	}
	
	@Override
    protected List getFieldOrder() {
    	return super.getFieldOrder();
    }
}
