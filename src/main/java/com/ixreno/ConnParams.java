/*
 * Maps four 16-bit connection parameters in the order minimum interval, maximum interval, latency
 * and supervision timeout. Instances are built either from given values or from existing native
 * memory.
 */
package com.ixreno;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.ArrayList;
import java.util.List;

public class ConnParams extends Structure {

    /**
     * Sets only the Java fields; JNA writes them to native memory when the structure is passed to
     * a native call.
     */
    public ConnParams(short nCiMin, short nCiMax, short nLat, short nSto)
    {
		this.con_intv_min = nCiMin;
		this.con_intv_max = nCiMax;
		this.con_latency = nLat;
		this.superv_to = nSto;
    }
    
    /**
     * Reads all four fields from the memory at ptr.
     */
    public ConnParams(Pointer ptr) {
    	super(ptr);
    	read();
    }

    @Override
    protected List getFieldOrder() {
        List list = new ArrayList();
        list.add("con_intv_min");
        list.add("con_intv_max");
        list.add("con_latency");
        list.add("superv_to");
        return list;
    }

    public short con_intv_min;
    public short con_intv_max;
    public short con_latency;
    public short superv_to;
}
