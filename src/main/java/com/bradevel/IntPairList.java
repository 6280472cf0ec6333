package com.bradevel;

import com.Framework.Main.AbstractMain;

import java.util.ArrayList;

/**
 * Two-element list: the sector offset multiplied by the default memory length, followed by the start address.
 */
class IntPairList extends ArrayList {
    private static final long serialVersionUID = 1L;
    final SpiEraseTab panel;

    IntPairList(final SpiEraseTab panel, final int sectorOffset, final int secStartAddr) {
        super();
        this.panel = panel;
        // The first element is autoboxed. For example, an offset of 2 with a default length of
        // 0x1000 gives 0x2000.
        add(sectorOffset * AbstractMain.getDefaultMemLength());
        add(secStartAddr);
    }
}
