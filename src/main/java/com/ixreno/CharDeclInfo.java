/*
 * Maps a native characteristic declaration record (attribute handle, property byte, pointer_hdl
 * handle and 16-bit UUID) and fills it from the given pointer on construction.
 */
package com.ixreno;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.ArrayList;
import java.util.List;

public class CharDeclInfo extends Structure {

    public CharDeclInfo(Pointer p) {
    	super(p);
    	read();
    }

    protected List getFieldOrder() {
        List list = new ArrayList();
        list.add("attr_hdl");
        list.add("prop");
        list.add("pointer_hdl");
        list.add("uuid");
        return list;
    }

    public short attr_hdl;
    public byte prop;
    public short pointer_hdl;
    public short uuid;
}
