/*
 * JNA mapping of a packed native structure holding one byte and two embedded FlashDevInfo values,
 * 9 bytes in all (1 + 4 + 4). ByReference is the form passed as a pointer, and its contents are
 * read back after the native call.
 */
package com.Framework.Libs;

import com.sun.jna.Structure;

import java.util.ArrayList;
import java.util.List;

public class FlashInfo extends Structure{
	public byte qspic_id;
	public FlashDevInfo qspi_flash_info;
	public FlashDevInfo oqspi_flash_info;
	
	public FlashInfo(){
		super();
		this.setAlignType(this.ALIGN_NONE);
	}
	
	protected List getFieldOrder() {
		List list = new ArrayList();
		list.add("qspic_id");
		list.add("qspi_flash_info");
		list.add("oqspi_flash_info");
		
		return list;
	}

	public static class ByReference extends FlashInfo implements Structure.ByReference {
		@Override
		protected List getFieldOrder() {
			return super.getFieldOrder();
		}
	}

}
