/*
 * Gives OTP access for a chip family that reads through the OtpReadable defaults and burns each
 * request in a single transfer. Alignment is 4 bytes instead of the base 8, so burnData pads data
 * to a multiple of 4.
 */
package com.pridarix.memory;

import com.Framework.MemoryType;
import com.Framework.ProgrammingInterface;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.m.memory.ChunkedFlashIo;

class OtpDirectMemory extends OtpMemoryBase implements OtpReadable, ChunkedFlashIo {
    public OtpDirectMemory(final ToolType toolType, final MemoryType memoryType) {
        super(toolType, memoryType);
    }
    
    /**
     * The base constructor calls this before this class's own initialization, so it must return a
     * constant and not read instance state.
     */
    @Override
    protected int getDefaultAlignment() {
        return 4;
    }

    @Override
    public byte[] readOtpBytes(final int offset, final int length, final int baudRate) {
        return OtpReadable.super.readOtpBytes(offset, length, baudRate);
    }

    @Override
    public byte[] readHeader(final int baudRate, final boolean waitConnection, final boolean print) {
        return OtpReadable.super.readHeader(baudRate, waitConnection, print);
    }

    /**
     * Generic read path: the OtpReadable default read, with the current speed as baud rate.
     */
    @Override
    public byte[] readBytes(final int offset, final int length) {
        return OtpReadable.super.readOtpBytes(offset, length, this.getSpeed());
    }

    /**
     * A single burn over the active interface. JTAG is used only while its manager reports a
     * connection; in any other state the method returns false without writing.
     */
    @Override
    protected boolean writeOtp(final byte[] data, final int offset, final int baudRate) {
        boolean result = false;
        if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
            result = ProgrammerMain.getFramework().getUartController().connectAndWriteMemory(data, offset, data.length, baudRate, this.name, false, this.getMemoryType().toString(), false);
        } else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG && ProgrammerMain.getFramework().getJtagManager().isConnected()) {
            result = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_burn(data, offset, this.getMemoryType(), this.name, false, false);
        }
        return result;
    }

    @Override
    public boolean isSupported() {
        return OtpReadable.super.isSupported();
    }

    @Override
    public int getMemorySize() {
        return this.size;
    }
}
