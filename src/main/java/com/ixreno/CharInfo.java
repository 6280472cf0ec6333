/*
 * Maps a native characteristic record whose UUID is stored as two 64-bit halves. The record is
 * built over the given memory and filled one field at a time.
 */
package com.ixreno;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.ArrayList;
import java.util.List;

public class CharInfo extends Structure {

	public CharInfo(Pointer p, int uuidWidth) {
		// Passes uuidWidth to the Structure constructor as its alignment type.
		super(p, uuidWidth);
		// Each readField call reads one field from native memory and returns it boxed, so the cast
		// must match the field's declared type.
		attr_hdl = (Short)readField("attr_hdl");
		prop = (Short)readField("prop");
		pointer_hdl = (Short)readField("pointer_hdl");
		uuid_lsb = (Long) readField("uuid_lsb");
		uuid_msb = (Long) readField("uuid_msb");
	}
	
    protected List getFieldOrder() {
        List list = new ArrayList();
        list.add("attr_hdl");
        list.add("prop");
        list.add("pointer_hdl");
        list.add("uuid_msb");
        list.add("uuid_lsb");
        return list;
    }
    
	public short attr_hdl;
	public short prop;
	public short pointer_hdl;
	public long uuid_msb;
	public long uuid_lsb;
}
