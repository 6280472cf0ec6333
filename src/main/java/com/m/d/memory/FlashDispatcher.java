/*
 * Routes every memory operation to one of two backing devices chosen by chip family: a
 * DeviceImageBuilder for one group of families and a SectorMemory for another. Both devices are
 * built once in the constructor, and getTarget picks between them on each call. Reads, writes,
 * transfers, verification and range parsing pass straight through, with the MemoryTarget-only
 * methods reached by casting the chosen device. getMaxSize overrides the target's size for two
 * families, and for one of them reads the mode string that setMode stores and also forwards to the
 * image builder.
 */
package com.m.d.memory;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.Framework.MemoryType;
import com.Framework.docking.ToolType;
import com.fensanex.FirmwareTarget;
import com.m.memory.AbstractMemoryDevice;
import com.m.memory.ChunkedFlashIo;
import com.m.memory.EraseVerifier;
import com.m.memory.FlashIo;
import com.m.memory.FlashOperations;
import com.m.memory.MemoryTarget;
import com.galvatro.keys.DeviceImageBuilder;

import java.util.ArrayList;

public class FlashDispatcher extends AbstractMemoryDevice implements EraseVerifier, FlashOperations, ChunkedFlashIo, FlashIo {

    private final DeviceImageBuilder imageBuilder;
    private final SectorMemory sectorMemory;
    private String mode;

    /**
     * Holds the chip family that this class instance is working with.
     */
    protected final ChipFamily chipFamily;

    /**
     * A null tool gives null. Otherwise the device starts on the SPI memory type, with the chip
     * family read from AbstractMain at creation time and fixed for this instance.
     */
    public static FlashDispatcher create(ToolType toolType) {
        if (toolType == null) {
            return null;
        }
        return new FlashDispatcher(toolType, MemoryType.SPI, AbstractMain.getChipFamily());
    }

    protected FlashDispatcher(ToolType toolType, MemoryType memoryType, ChipFamily chipFamily) {
        super(toolType, memoryType);
        this.chipFamily = chipFamily;

        // DeviceImageBuilder.create may return null, hence the checks here and in setMode. OQSPI
        // stays its memory type until setMode replaces it.
        imageBuilder = DeviceImageBuilder.create(toolType);
        sectorMemory = new SectorMemory(toolType, memoryType);
        if (imageBuilder != null) {
            imageBuilder.setMemoryType("OQSPI");
        }

    }

    /**
     * Selects the memory implementation that serves the current chip family.
     */
    @Override
    public AbstractMemoryDevice getTarget() {
        // Families outside both groups get null.
        switch (chipFamily) {
            case DA1468x:
            case DA1470x:
            case DA1469x:
            case DA1459x:
                return imageBuilder;
            case DA1458x:
            case DA14585_586:
            case DA1453x:
                return sectorMemory;
            default:
                return null;
        }
    }

    @Override
    public byte[] readBytes(int offset, int length) {
        return getTarget().readBytes(offset, length);
    }

    @Override
    public byte[] transformData(byte[] data) {
        return getTarget().transformData(data);
    }

    @Override
    public boolean writeBytes(int offset, byte[] data) {
        return getTarget().writeBytes(offset, data);
    }

    @Override
    public int getSpeed() {
        return getTarget().getSpeed();
    }

    @Override
    public AbstractMemoryDevice asMemoryDevice() {
        // These casts rely on the selected device also implementing MemoryTarget.
        return ((MemoryTarget) getTarget()).asMemoryDevice();
    }

    @Override
    public boolean transfer(int source, int destination, int relativeBase, int length, boolean verify) {
        return ((MemoryTarget) getTarget()).transfer(source, destination, relativeBase, length, verify);
    }

    @Override
    public byte getByteOrder() {
        return ((MemoryTarget) getTarget()).getByteOrder();
    }

    @Override
    public boolean verify(int address, int chunkSize) {
        return ((MemoryTarget) getTarget()).verify(address, chunkSize);
    }

    @Override
    public boolean download(boolean erase) {
        return getTarget().download(erase);
    }

    @Override
    public ArrayList parseRange(String start, String end, boolean integrityCheck, int keySize) {
        return getTarget().parseRange(start, end, integrityCheck, keySize);
    }

    @Override
    public int getMaxSize() {
        // For DA1459x, setMode must already have been called, since mode is dereferenced here. A
        // mode other than QSPI or EFLASH, and any family but these two, falls through to the
        // target's own maximum size.
        if (chipFamily.equals(ChipFamily.DA1470x)) {
            return AbstractMain.getQspiMemLength();
        }
        if (chipFamily.equals(ChipFamily.DA1459x)) {
            if (mode.equalsIgnoreCase("QSPI")) {
                return AbstractMain.getQspiMemLengthDa1459x();
            } else if (mode.equalsIgnoreCase("EFLASH")) {
                return AbstractMain.getFlashMemLengthDa1459x();
            }
        }
        return getTarget().getMaxSize();
    }

    /**
     * The stored mode feeds getMaxSize, and the image builder's memory type follows it, so both
     * stay in step.
     */
    public void setMode(String mode) {
        this.mode = mode;
        if (imageBuilder != null) {
            imageBuilder.setMemoryType(mode);
        }
    }

    @Override
    public FirmwareTarget asFirmwareTarget() {
        return getTarget();
    }
}
