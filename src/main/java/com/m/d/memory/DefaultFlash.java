package com.m.d.memory;

import com.Framework.Main.AbstractMain;
import com.Framework.MemoryType;
import com.Framework.docking.ToolType;
import com.m.memory.AbstractMemoryDevice;
import com.m.memory.FlashIo;

/**
 * Flash device sized by the QSPI memory length.
 */
public class DefaultFlash extends AbstractMemoryDevice implements FlashIo {

    public DefaultFlash(ToolType type, MemoryType busType) {
        super(type, busType);
    }

    @Override
    public int getMaxSize() {
        return AbstractMain.getQspiMemLength();
    }

    @Override
    public byte[] readBytes(int offset, int length) {
        return readOtpBytes(offset, length, getMaxSize());
    }

    @Override
    public boolean writeBytes(int offset, byte[] data) {
        // Same QSPI bound as reads. writeData takes the data before the offset.
        return writeData(data, offset, getMaxSize());
    }

}
