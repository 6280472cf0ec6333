/*
 * JNA mapping of a four-byte native structure whose byte fields sit with no padding, in the order
 * getFieldOrder returns. ByValue is the variant that JNA copies whole instead of passing by
 * pointer.
 */
package com.Framework.Libs;

import com.sun.jna.Structure;

import java.util.ArrayList;
import java.util.List;

public class FlashDevInfo extends Structure{
	public byte driver_configured;
	public byte man_id;
	public byte type;
	public byte density;
	
	public FlashDevInfo(){
		super();
		this.setAlignType(this.ALIGN_NONE);
	}
	
	protected List getFieldOrder() {
		List list = new ArrayList();
		list.add("driver_configured");
		list.add("man_id");
		list.add("type");
		list.add("density");
		
		return list;
	}

	public static class ByValue extends FlashDevInfo implements Structure.ByValue {
		@Override
		protected List getFieldOrder() {
			return super.getFieldOrder();
		}
	}
}
