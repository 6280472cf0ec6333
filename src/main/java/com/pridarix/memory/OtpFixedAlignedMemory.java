/*
 * Delegates reads, header reads, writes and support checks to the OtpReadWritable defaults, using
 * a 4-byte alignment. Reads go through the aligned read helper, bounded by the configured size
 * field.
 */
package com.pridarix.memory;

import com.Framework.MemoryType;
import com.Framework.docking.ToolType;
import com.m.memory.FlashIo;

class OtpFixedAlignedMemory extends OtpMemoryBase implements OtpReadWritable, FlashIo {
    public OtpFixedAlignedMemory(final ToolType toolType, final MemoryType memoryType) {
        super(toolType, memoryType);
    }
    
    /**
     * Sets the alignment from the base constructor, so it must stay a constant.
     */
    @Override
    protected int getDefaultAlignment() {
        return 4;
    }

    @Override
    public byte[] readOtpBytes(final int offset, final int length, final int baudRate) {
        return OtpReadWritable.super.readOtpAligned(offset, length, baudRate, this.size);
    }

    /**
     * The print flag is dropped; the interface's header read takes only the baud rate and the wait
     * flag.
     */
    @Override
    public byte[] readHeader(final int baudRate, final boolean waitConnection, final boolean print) {
        return OtpReadWritable.super.readHeader(baudRate, waitConnection);
    }

    @Override
    public byte[] readBytes(final int offset, final int length) {
        return OtpReadWritable.super.readOtpAligned(offset, length, this.getSpeed(), this.size);
    }

    @Override
    public boolean writeOtp(final byte[] data, final int offset, final int baudRate) {
        return OtpReadWritable.super.writeOtp(data, offset, baudRate);
    }

    @Override
    public boolean isSupported() {
        return OtpReadWritable.super.isSupported();
    }

    @Override
    public int getMemorySize() {
        return this.size;
    }
}
