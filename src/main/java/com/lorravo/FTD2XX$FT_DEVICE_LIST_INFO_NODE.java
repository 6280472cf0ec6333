package com.lorravo;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.ArrayList;
import java.util.List;

public class FTD2XX$FT_DEVICE_LIST_INFO_NODE extends Structure {
	public long Flags;
	public long Type;
	public long ID;
	public int LocId;
	public byte[] SerialNumber = new byte[16];
	public byte[] Description = new byte[64];
	public Pointer ftHandle;

	/**
	 * JNA lays fields out in exactly this order, so reordering or renaming a field shifts every
	 * later read. The SerialNumber and Description arrays have fixed sizes of 16 and 64 bytes and
	 * are part of that layout.
	 */
	@Override
	protected List getFieldOrder() {
		List<String> fieldOrder = new ArrayList<String>();
		fieldOrder.add("Flags");
		fieldOrder.add("Type");
		fieldOrder.add("ID");
		fieldOrder.add("LocId");
		fieldOrder.add("SerialNumber");
		fieldOrder.add("Description");
		fieldOrder.add("ftHandle");
		return fieldOrder;
	}

}
