/*
 * Maps native scan settings in the order getFieldOrder lists: two flag bytes, then the 16-bit scan
 * interval and scan window values.
 */
package com.ixreno;

import com.sun.jna.Structure;

import java.util.ArrayList;
import java.util.List;

public class ScanParams extends Structure {

    protected List getFieldOrder() {
        List list = new ArrayList();
        list.add("active_scan");
        list.add("white_list");
        list.add("scan_interval");
        list.add("scan_window");
        return list;
    }

    public byte active_scan;
    public byte white_list;
    public short scan_interval;
    public short scan_window;
    
}
