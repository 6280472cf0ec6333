/*
 * Maps a native local version record: a status byte, three version bytes, three sub-version ints
 * and a manufacturer int, in that memory order. There is no pointer constructor, so the fields
 * change only when a native call or read updates them.
 */
package com.ixreno;

import com.sun.jna.Structure;

import java.util.ArrayList;
import java.util.List;

public class LocalVersionInfo extends Structure {
	
    protected List getFieldOrder() {
        List list = new ArrayList();
        list.add("status");
        list.add("hci_ver");
        list.add("lmp_ver");
        list.add("host_ver");
        list.add("hci_subver");
        list.add("lmp_subver");
        list.add("host_subver");
        list.add("manuf_name");
        return list;
    }

    public byte status;
    public byte hci_ver;
    public byte lmp_ver;
    public byte host_ver;
    public int hci_subver;
    public int lmp_subver;
    public int host_subver;
    public int manuf_name;
}
