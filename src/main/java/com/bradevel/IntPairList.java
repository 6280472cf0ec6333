package com.bradevel;

import java.util.ArrayList;

/**
 * Two-element list: the region's length as End - Start with End its last byte, followed by the start address.
 */
class IntPairList extends ArrayList {
    private static final long serialVersionUID = 1L;
    final SpiEraseTab panel;

    IntPairList(final SpiEraseTab panel, final int length, final int secStartAddr) {
        super();
        this.panel = panel;
        // The first element is autoboxed. For example, the region 0x2000 - 0x3FFF gives 0x1FFF,
        // which SectorMemory.transfer counts as two sectors.
        add(length);
        add(secStartAddr);
    }
}
