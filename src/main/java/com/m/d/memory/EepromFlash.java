package com.m.d.memory;

import com.Framework.Main.AbstractMain;
import com.Framework.MemoryType;
import com.Framework.docking.ToolType;
import com.m.memory.AbstractMemoryDevice;
import com.m.memory.ChunkedFlashIo;
import com.m.memory.EraseVerifier;

/**
 * Memory device whose size depends on the selected bus type (EEPROM or SPI).
 */
public class EepromFlash extends AbstractMemoryDevice implements EraseVerifier, ChunkedFlashIo {

    public EepromFlash(ToolType tool, MemoryType memoryType) {
        super(tool, memoryType);
    }

    @Override
    public int getMaxSize() {
        // Any bus type other than EEPROM is sized by the SPI length.
        if (getMemoryType().equals(MemoryType.EEPROM)) {
            return AbstractMain.getEepromMemLength();
        } else {
            return AbstractMain.getSpiMemLength();
        }
    }

    @Override
    public final byte[] readBytes(int offset, int length) {
        // Reads and writes are bounded by the size of the current bus type, so changing it through
        // setBusType changes the limit.
        return readData(offset, length, getMaxSize(), getSpeed(), true);
    }

    @Override
    public final boolean writeBytes(int offset, byte[] data) {
        return writeData(offset, data, getMaxSize(), getSpeed(), true);
    }

    /**
     * Erases the sectors of the range through the SPI memory's transfer, as the SPI tool does.
     */
    @Override
    public final boolean transfer(int address, int length, int maxSize, int eraseBlockSize, boolean doVerification) {
        return new SectorMemory(memoryType, getMemoryType()).transfer(address, length, maxSize, eraseBlockSize, doVerification);
    }

    /**
     * Erased bytes read all ones.
     */
    @Override
    public byte getByteOrder() { return (byte) 1; }

    @Override
    public void setBusType(MemoryType busType) {
        super.setBusType(busType);
    }

}
