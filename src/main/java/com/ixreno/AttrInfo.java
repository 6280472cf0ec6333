/*
 * Maps a native record that holds an attribute handle and a 16-bit descriptor UUID. It is read at
 * construction from the memory the given pointer addresses.
 */
package com.ixreno;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.ArrayList;
import java.util.List;

public class AttrInfo extends Structure {
    public AttrInfo(Pointer p) {
    	super(p);
    	read();
    }

    protected List getFieldOrder() {
        List list = new ArrayList();
        list.add("attr_handle");
        list.add("desc_uuid");
        return list;
    }

    public short attr_handle;
    public short desc_uuid;
}
