/*
 * Declares the same three-field layout as CharListHeader, a UUID size byte, an entry count byte
 * and a pointer-typed char_list, as a separate structure type.
 */
package com.ixreno;

import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;

import java.util.ArrayList;
import java.util.List;

public class CharListHeaderAlt extends Structure {
	
    public CharListHeaderAlt() {
		read();
    }

	@Override
    protected List getFieldOrder() {
        List list = new ArrayList();
        list.add("uuid_size");
        list.add("nb_entries");
        list.add("char_list");
        return list;
    }

	public byte uuid_size;
    public byte nb_entries;
    public IntByReference char_list;
}
