/*
 * Maps a native descriptor record: a handle followed by a UUID stored as high and low 64-bit
 * halves. It is built over the given memory and filled one field at a time.
 */
package com.ixreno;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.ArrayList;
import java.util.List;

public class DescriptorInfo extends Structure {

	public DescriptorInfo(Pointer p, int uuidWidth) {
		// Passes uuidWidth to the Structure constructor as its alignment type.
		super(p, uuidWidth);
		attr_handle = (Short) readField("attr_handle");
		desc_uuid_lsb = (Long) readField("desc_uuid_lsb");
		desc_uuid_msb = (Long) readField("desc_uuid_msb");
	}
	
    protected List getFieldOrder() {
        List list = new ArrayList();
        list.add("attr_handle");
        list.add("desc_uuid_msb");
        list.add("desc_uuid_lsb");
        return list;
    }
    
	public short attr_handle;
	public long desc_uuid_msb;
	public long desc_uuid_lsb;
}
