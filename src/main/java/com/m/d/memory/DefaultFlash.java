package com.m.d.memory;

import com.Framework.Main.AbstractMain;
import com.Framework.MemoryType;
import com.Framework.docking.ToolType;

/**
 * Flash device sized by the QSPI memory length.
 */
public class DefaultFlash extends FlashDevice  {

    public DefaultFlash(ToolType type, MemoryType busType) {
        super(type, busType);
    }

    @Override
    public int getMaxSize() {
        return AbstractMain.getQspiMemLength();
    }

    @Override
    public byte[] readBytes(int offset, int length) {
        return super.readRange(offset, length, getMaxSize());
    }

    @Override
    public boolean writeBytes(int offset, byte[] data) {
        // Same QSPI bound as reads. writeRange takes the data before the offset.
        return super.writeRange(data, offset, getMaxSize());
    }

}
