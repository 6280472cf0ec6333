/*
 * Reads and burns OTP for a chip family whose memory is read in two halves. readOtpBytes validates
 * and clamps the request. It splits the request at the midpoint into up to two transfers over the
 * active interface (UART or JTAG), checks each returned length and joins the halves into one
 * array. writeOtp asks before a write ends inside the user data area, then burns large payloads as
 * two consecutive transfers and smaller ones as one. Header reading and the support check use the
 * OtpReadable defaults, and layout values come from the base class.
 */
package com.pridarix.memory;

import com.Framework.MemoryType;
import com.Framework.FlashUtils;
import com.Framework.ProgrammingInterface;
import com.Framework.ToolSettings;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.memory.ChunkedFlashIo;

class OtpChunkedMemory extends OtpMemoryBase implements OtpReadable, ChunkedFlashIo {
    public OtpChunkedMemory(final ToolType toolType, final MemoryType memoryType) {
        super(toolType, memoryType);
    }

    /**
     * Generic read entry point: the split read below, with the memory's current speed as baud
     * rate.
     */
    @Override
    public byte[] readBytes(final int offset, final int length) {
        return this.readOtpBytes(offset, length, this.getSpeed());
    }
    
    /**
     * Uses the OtpReadable default header read, passing all three arguments through.
     */
    @Override
    public byte[] readHeader(final int baudRate, final boolean waitConnection, final boolean print) {
        return OtpReadable.super.readHeader(baudRate, waitConnection, print);
    }

    /**
     * Returns null on negative input, an offset past the end, a zero length, no active UART or
     * JTAG interface, or a half that comes back with the wrong length. A request that runs past
     * the end is shortened, not rejected.
     */
    @Override
    public byte[] readOtpBytes(final int offset, int length, final int baudRate) {
        if (offset < 0 || length < 0) {
            LogBuffer.log(this.memoryType, Severity.Error, "Wrong offset or length size.");
            return null;
        }
        if (offset > this.size) {
            LogBuffer.log(this.memoryType, Severity.Error, "Offset is bigger than memory size (" + this.size + " bytes)");
            return null;
        }
        // Clamp example: size 64, offset 60, length 10 gives length 4 and a warning.
        if (offset + length > this.size) {
            length = this.size - offset;
            LogBuffer.log(this.memoryType, Severity.Warning, "Offset plus length is bigger than memory size (" + this.size + " bytes). Setting length to " + length + " in order to read from offset up to OTP memory end.");
        }
        // The memory is read in two halves; split the request at the midpoint.
        int part1Offset = -1;
        // -1 marks a half the request does not touch; the transfer and assembly checks below test
        // for it.
        int part1Length = -1;
        int part2Offset = -1;
        int part2Length = -1;
        // First half runs from offset up to the midpoint. With size 64, offset 20 and length 30,
        // part 1 is offset 20, length min(30, 32 - 20) = 12.
        if (offset < this.size / 2 && length > 0) {
            part1Offset = offset;
            part1Length = Math.min(length, this.size / 2 - part1Offset);
        }
        // Second half starts at the midpoint, or at offset if that is already past it, and takes
        // what part 1 left. Continuing the example, part 2 is offset max(20, 32) = 32 and length
        // min(30 - 12, 32) = 18, so 12 + 18 = 30 bytes.
        if (offset + length > this.size / 2 && length > 0) {
           part2Offset = Math.max(offset, this.size / 2);
           part2Length = Math.min(length - ((part1Length > 0) ? part1Length : 0), this.size / 2);
        }
        LogBuffer.log(this.memoryType, Severity.Info, "Started reading " + length + " bytes from OTP memory address " + String.format("0x%X", this.startAddress + offset) + ".");
        byte[] result = null;
        byte[] part1Data = null;
        byte[] part2Data = null;
        // The transfer uses the framework's active interface. With neither UART nor JTAG active
        // nothing is read, and the result stays null.
        if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
            if (part1Offset >= 0 && part1Length >= 0) {
                part1Data = ProgrammerMain.getFramework().getUartController().readBlock(part1Offset, part1Length, baudRate, this.name, false, this.getMemoryType().toString());
            }
            if (part2Offset >= 0 && part2Length >= 0) {
                part2Data = ProgrammerMain.getFramework().getUartController().readBlock(part2Offset, part2Length, baudRate, this.name, false, this.getMemoryType().toString());
            }
        } else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
            if (part1Offset >= 0 && part1Length >= 0) {
                part1Data = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read(part1Offset, part1Length, this.getMemoryType(), this.name, true);
            }
            if (part2Offset >= 0 && part2Length >= 0) {
                part2Data = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read(part2Offset, part2Length, this.getMemoryType(), this.name, true);
            }
        }
        // One half with an unexpected length fails the whole read, even when the other half is
        // correct.
        if (part1Data != null) {
            if (part1Data.length == part1Length) {
                LogBuffer.log(this.memoryType, Severity.Info, "Read " + part1Data.length + " bytes with offset " + String.format("0x%04X", this.startAddress + part1Offset) + ".");
            } else {
                LogBuffer.log(this.memoryType, Severity.Error, part1Data.length + " bytes read. Expected " + part1Length);
                return null;
            }
        }
        if (part2Data != null) {
            if (part2Data.length == part2Length) {
                LogBuffer.log(this.memoryType, Severity.Info, "Read " + part2Data.length + " bytes with offset " + String.format("0x%04X", this.startAddress + part2Offset) + ".");
            } else {
                LogBuffer.log(this.memoryType, Severity.Error, part2Data.length + " bytes read. Expected " + part2Length);
                return null;
            }
        }
        // Builds the result only when every half the request touched was read and at least one
        // was. Part 2 goes right after part 1's bytes, or at index 0 when the request began in the
        // upper half.
        if ((part1Data != null || part1Length <= 0) && (part2Data != null || part2Length <= 0) && (part1Data != null || part2Data != null)) {
            result = new byte[length];
            if (part1Length > 0) {
                System.arraycopy(part1Data, 0, result, 0, part1Data.length);
            }
            if (part2Length > 0) {
                System.arraycopy(part2Data, 0, result, (part1Data != null) ? part1Data.length : 0, part2Data.length);
            }
        }
        return result;
    }

    /**
     * offset is relative to the OTP start, as burnData passes it. Returns false when the user
     * declines the user-data prompt (marking the burn aborted), when no interface is active or
     * when a burn fails.
     */
    @Override
    protected boolean writeOtp(final byte[] data, final int offset, final int baudRate) {
        boolean result = false;
        // One past the last absolute address written. Only that last address is tested against the
        // range from userDataStart up to, but not including, headerStartAddress.
        final int forValidation = this.startAddress + offset + data.length;
        if (forValidation - 1 >= ToolSettings.userDataStart && forValidation - 1 < this.headerStartAddress && !FlashUtils.askUserConfirmation("Write inside user data space!", "<html>Write inside user data space (" + String.format("0x%X", ToolSettings.userDataStart) + " - " + String.format("0x%02X", this.headerStartAddress - 1) + "). Continue?</html>", this.name)) {
            this.setAborted(true);
            return result;
        }
        // Large writes are burned in two chunks.
        if (data.length >= ToolSettings.chunkThreshold) {
            // Chunk 1 is always half the threshold and chunk 2 takes the rest; for example, a
            // threshold of 1024 and 1500 bytes give 512 and 988.
            final byte[] part1 = new byte[ToolSettings.chunkThreshold / 2];
            final byte[] part2 = new byte[data.length - ToolSettings.chunkThreshold / 2];
            System.arraycopy(data, 0, part1, 0, part1.length);
            System.arraycopy(data, part1.length, part2, 0, part2.length);
            if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
                result = ProgrammerMain.getFramework().getUartController().connectAndWriteMemory(part1, offset, part1.length, baudRate, this.name, false, this.getMemoryType().toString(), false);
            } else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
                result = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_burn(part1, offset, this.getMemoryType(), this.name, false, false);
            }
            // Chunk 2 is sent only after chunk 1 succeeds, at offset plus chunk 1's length; a
            // failure in either leaves the result false.
            if (result) {
                LogBuffer.log(this.memoryType, Severity.Info, "Memory burning completed successfully. Chunk 1 of 2");
                if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
                    result = ProgrammerMain.getFramework().getUartController().connectAndWriteMemory(part2, offset + part1.length, part2.length, baudRate, this.name, false, this.getMemoryType().toString(), false);
                } else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
                    result = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_burn(part2, offset + part1.length, this.getMemoryType(), this.name, false, false);
                }
                if (result) {
                    LogBuffer.log(this.memoryType, Severity.Info, "Memory burning completed successfully. Chunk 2 of 2");
                }
            }
        } else {
            if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
                result = ProgrammerMain.getFramework().getUartController().connectAndWriteMemory(data, offset, data.length, baudRate, this.name, false, this.getMemoryType().toString(), false);
            } else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
                result = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_burn(data, offset, this.getMemoryType(), this.name, false, false);
            }
        }
        return result;
    }

    @Override
    public boolean isSupported() {
        return OtpReadable.super.isSupported();
    }

    /**
     * The configured OTP size, which also bounds the reads and burns above.
     */
    @Override
    public int getMemorySize() {
        return this.size;
    }
}
