/*
 * Named byte constants: two mode values and two segment values.
 */
package com.ixreno.hci;

public class ParamCodes {
	
	public final static byte MODE_SINGLE = 1;
	public final static byte MODE_MULTI = 4;
	
	public final static byte SEGMENT_LEN = (byte)(14);
	public final static byte SEGMENT_MAX  = (byte)(15);
		
}
