package com.m.d.memory;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.MemoryType;
import com.Framework.ProgrammingInterface;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;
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
     * Erases the sectors of the range on the memory of the current bus type through the UART or
     * JTAG handler, as SectorMemory does.
     */
    @Override
    public final boolean transfer(int address, int length, int maxSize, int eraseBlockSize, boolean doVerification) {
        String rangeError = checkRange(address, length, maxSize);
        if (rangeError != null) {
            LogBuffer.log(memoryType, Severity.Error, rangeError);
            return false;
        }

        storeOnBoard(false);

        boolean res = false;
        int sectorsToErase = (length / AbstractMain.getDefaultMemLength()) + 1;

        LogBuffer.log(memoryType, Severity.Info, String.format("Started erasing from 0x%02X to 0x%02X (%d sectors)", address, address+length, sectorsToErase));

        if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
            res = ProgrammerMain.getFramework().getUartController().connectAndWriteBlock(getSpeed(), name, false, address, sectorsToErase);
        }
        else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
            res = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_erase_flash(name, false, address, sectorsToErase, maxSize, getMemoryType());
        }

        if (res)
            LogBuffer.log(memoryType, Severity.Info, "Memory erasing completed successfully.");
        else
            LogBuffer.log(memoryType, Severity.Error, "Memory erasing failed.");

        if (res && doVerification)
            res = verify(address, length);

        return res;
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
