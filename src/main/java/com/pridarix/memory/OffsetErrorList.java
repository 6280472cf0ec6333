/*
 * Error result for range parsing: a list holding only -1, tied to the memory that rejected the
 * range.
 */
package com.pridarix.memory;

import java.util.ArrayList;

class OffsetErrorList extends ArrayList {
    private static final long serialVersionUID = 1L;
    final OtpMemoryBase owner;
    
    OffsetErrorList(final OtpMemoryBase owner) {
        super();
        this.owner = owner;
        this.add(-1);
    }
}
