/*
 * Writes a loaded image into OTP at a user-entered offset after several checks. burn pads the
 * image to 8-byte words and rejects writes past the OTP end. It asks for confirmation when the
 * last written byte lands in user data or header space, and routes header writes through the
 * header editor. It then reads back the current contents of the target range, in two halves for
 * large images, lets verifyWriteData check the planned write against them, and starts a
 * MemoryBurner thread. The readers store their results in the inherited fields memoryContents and
 * sharedBuffer, which burn then checks.
 */
package com.gallabex.burn;

import com.Framework.ByteUtils;
import com.Framework.FlashUtils;
import com.Framework.MemoryType;
import com.Framework.ProgrammingInterface;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.m.PinConfig;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.pridarix.burn.OtpHeaderEditor;
import com.torradex.BurnHeaderPanel;
import com.torradex.OtpProgrammer;
import com.lorrelia.OtpMemoryPanel;

import java.util.ArrayList;

import javax.swing.JOptionPane;

public class OtpWritePage extends OtpMemoryPanel {
    /**
     * Loads OTP start address, header start, OTP size and header size for the current chip; burn
     * bounds every write with them.
     */
    public OtpWritePage()
    {
        // read OTP related info from tool settings into fields
        startAddress = AbstractMain.getFamilyResources().getIntResource("OTP_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
        headerStartAddress = AbstractMain.getFamilyResources().getIntResource("OTP_HEADER_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
        otpSize = AbstractMain.getFamilyResources().getIntResource("OTP_SIZE", AbstractMain.getChipName(), AbstractMain.getChipFamily());
        headerSize = AbstractMain.getFamilyResources().getIntResource("OTP_HEADER_SIZE", AbstractMain.getChipName(), AbstractMain.getChipFamily());

    }

    @Override
    protected void burn()
    {
        if (data != null && data.length != 0)
        {
            // Padding is applied to a copy, so data itself is never handed to padToMultiple.
            // Example: 13 bytes padded to a multiple of 8 give 16, so bytesAdded is 3 and the
            // warning is logged.
            byte[] dataCopy = new byte[data.length];
            System.arraycopy(data, 0, dataCopy, 0, data.length);
            byte[] paddedData = ByteUtils.padToMultiple(dataCopy, 0x08, ByteUtils.getFillByte(MemoryType.OTP));
            int bytesAdded = paddedData.length - data.length;
            if (bytesAdded > 0)
            {
                LogBuffer.log(ToolType.OI, Severity.Warning, bytesAdded + " zero bytes added at the end of file to word align data");
            }
            // get the entered size of data to be written from offset input field
            ArrayList<Integer> sizeAndOffset = OtpMemoryPanel.parseOffset(panel.getOffsetField().getText(), false);
            // parseOffset returns size at index 0 and offset at index 1; a size of zero or less
            // ends burn with no log here.
            int size = sizeAndOffset.get(0);
            if (size <= 0)
                return;
            // get the entered offset from offset input field
            int offset = sizeAndOffset.get(1);
            // offset is relative to the OTP start. Example: with otpSize 0x1000, offset 0xFF8 and
            // 16 padded bytes, 0x1008 exceeds 0x1000 and the write is refused; the message shows
            // startAddress + otpSize - 1 as the last address.
            if (offset + paddedData.length > otpSize)
            {
                LogBuffer.log(ToolType.OI, Severity.Error, "Size of data plus offset exceed the maximum allowed address to be written in OTP memory (" + String.format("0x%X", startAddress + otpSize - 0x01) + ").");
                return;
            }
            // calculate first and last address
            int startAddr = startAddress + offset;
            // endAddr is exclusive, so endAddr - 1 is the last byte written; both region checks
            // below look only at that byte.
            int endAddr = startAddress + offset + paddedData.length;
            // if user data will be overwritten display a confirm burn dialog
            if (endAddr - 0x01 >= ToolSettings.USER_DATA_START && endAddr - 0x01 < headerStartAddress)
            {
                // Reached when the last byte falls in [USER_DATA_START, headerStartAddress);
                // declining cancels the burn.
                if (!OtpProgrammer.confirmBurn("<html>Write inside user data space (" + String.format("0x%X", ToolSettings.USER_DATA_START) + " - " + String.format("0x%02X", headerStartAddress - 0x01)
                        + "). Continue?</html>"))
                    return;
            }
            // if header will be overwritten display a confirm burn dialog
            if (endAddr - 0x01 >= headerStartAddress)
            {
                // Only one of the two prompts can appear, since the conditions on the last byte
                // exclude each other.
                if (!OtpProgrammer.confirmBurn("<html>Write inside header data space (" + String.format("0x%X", headerStartAddress) + " - "
                        + String.format("0x%02X", headerStartAddress + headerSize - 0x01) + ").<br/>This may harm your chip. Continue?</html>"))
                    return;
            }

            // Header writes use the header editor's cached bytes when present; otherwise the
            // header is read from the chip, and a failed read aborts.
            if (endAddr - 0x01 >= headerStartAddress)
            {
                byte[] headerData = null;
                // read the existing header data from the chip if none is available
                if (OtpHeaderEditor.getHeaderData() == null || (OtpHeaderEditor.getHeaderData() != null && OtpHeaderEditor.getHeaderData().length == 0))
                {
                    headerData = FlashUtils.readOtpMemory(PinConfig.getInstance().getBaudRate(), true, false, "OH", 0x00, "OTP");
                    if (headerData == null || headerData.length == 0)
                    {
                        LogBuffer.log(ToolType.OI, Severity.Error, "Failed reading existing memory contents.");
                        return;
                    }
                }
                else
                {
                    headerData = OtpHeaderEditor.getHeaderData();
                }
                // applyEdits receives the header table, the address range, the image and the
                // existing header bytes and returns the data to write; null aborts.
                paddedData = OtpProgrammer.applyEdits(OtpHeaderEditor.getTable(), startAddr, endAddr, headerStartAddress, headerSize, paddedData, headerData, false);
                if (paddedData == null)
                    return;
            }

            // The existing contents of the target range are read back next. Example with otpSize
            // 0x1000: images of 0x800 bytes or more go through readInSegments, smaller ones
            // through readWhole.
            byte[] memoryContent = null;

            // read the current memory contents, in two parts for large data
            if (paddedData.length >= otpSize / 0x02)
            {
                // readInSegments fills memoryContents and readWhole fills sharedBuffer. Each branch
                // checks the field its helper sets.
                readInSegments(paddedData.length, offset);
                if (memoryContents == null || memoryContents.length == 0)
                    return;
                memoryContent = memoryContents;
            }
            else
            {
                readWhole(paddedData.length, offset);
                if (sharedBuffer == null || sharedBuffer.length == 0)
                    return;
                memoryContent = sharedBuffer;
            }

            // verifyWriteData checks the planned bytes against the current contents from startAddr
            // with word size 8 and returns the data to burn, or null to stop.
            paddedData = BurnHeaderPanel.verifyWriteData(paddedData, memoryContent, startAddr, 0x08, "OI");

            if (paddedData == null)
                return;

            // Burning runs on its own thread with the OTP-relative offset and the final bytes.
            new Thread(new MemoryBurner(this, offset, paddedData)).start();
        }
        else
        { // no file selected
            JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "No file has been selected or file is empty. Please select a file to download.", "", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Reads the target range as two blocks and joins them into memoryContents. The first block is
     * otpSize / 2 bytes at offset and must come back as OTP_HALF_SIZE bytes. The second starts
     * half the OTP further on and must hold the remaining writtenDataLength - OTP_HALF_SIZE bytes.
     * A block of the wrong length is logged and dropped.
     */
    private void readInSegments(int writtenDataLength, int offset)
    {
        byte[] part1 = null;
        byte[] part2 = null;
        // read memory log it and store it in memoryContents
        if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART)
        {
            part1 = ProgrammerMain.getFramework().getUartController().readBlock(offset, otpSize / 2, PinConfig.getInstance().getBaudRate(), "OI", false, "OTP");
            part2 = ProgrammerMain.getFramework().getUartController().readBlock(ToolSettings.OTP_HALF_SIZE + offset, writtenDataLength - ToolSettings.OTP_HALF_SIZE,
                    PinConfig.getInstance().getBaudRate(), "OI", false, "OTP");
        }
        else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG)
        {
            part1 = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read(offset, otpSize / 2, MemoryType.OTP, "OI", true);
            part2 = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read(offset + otpSize / 2, writtenDataLength - ToolSettings.OTP_HALF_SIZE, MemoryType.OTP, "OI",
                    true);
        }

        // With neither interface active both parts stay null, so memoryContents ends null and the
        // failure is logged.
        if (part1 != null)
        {

            if (part1.length == (ToolSettings.OTP_HALF_SIZE))
            {
                LogBuffer.log(ToolType.OI, Severity.Info, "Read " + part1.length + " bytes with offset " + "0" + offset);
            }
            else
            {
                LogBuffer.log(ToolType.OI, Severity.Error, part1.length + " bytes read. Expected " + ToolSettings.OTP_HALF_SIZE);
                part1 = null;
            }
        }

        if (part2 != null)
        {
            if (part2.length == (writtenDataLength - ToolSettings.OTP_HALF_SIZE))
            {
                LogBuffer.log(ToolType.OI, Severity.Info, "Read " + part2.length + " bytes with offset " + offset);
            }
            else
            {
                LogBuffer.log(ToolType.OI, Severity.Error, part2.length + " bytes read. Expected " + (writtenDataLength - ToolSettings.OTP_HALF_SIZE));
                part2 = null;
            }
        }

        // memoryContents is replaced only when both parts arrive. Otherwise it is cleared, which
        // the check below and the caller then see.
        memoryContents = null;
        // Example: with OTP_HALF_SIZE H and writtenDataLength L, the parts hold H and L - H bytes,
        // so the joined array holds L bytes.
        if (part1 != null && part2 != null)
        {
            // Create a new byte array with the combined length
            memoryContents = new byte[part1.length + part2.length];

            // Copy the first part of the data
            System.arraycopy(part1, 0, memoryContents, 0, part1.length);

            // Copy the second part of the data, starting after the end of the first part
            System.arraycopy(part2, 0, memoryContents, part1.length, part2.length);
        }

        if (memoryContents != null && memoryContents.length > 0)
            LogBuffer.log(ToolType.OI, Severity.Info, "Reading has finished. Read " + memoryContents.length + " bytes.");
        else
            LogBuffer.log(ToolType.OI, Severity.Error, "Failed reading memory.");
    }

    /**
     * Reads exactly the written length at offset. With neither interface active, sharedBuffer keeps
     * its previous value.
     */
    private void readWhole(int writtenDataLength, int offset)
    {
        // read memory log it and store it in sharedBuffer
        if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART)
        {
            sharedBuffer = ProgrammerMain.getFramework().getUartController().readBlock(offset, writtenDataLength, PinConfig.getInstance().getBaudRate(), "OI", false, "OTP");
        }
        else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG)
        {
            sharedBuffer = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read(offset, writtenDataLength, MemoryType.OTP, "OI", true);
        }
        // sharedBuffer is only logged here; burn checks it again before use.
        if (sharedBuffer != null && sharedBuffer.length > 0)
            LogBuffer.log(ToolType.OI, Severity.Info, "Reading has finished. Read " + sharedBuffer.length + " bytes.");
        else
            LogBuffer.log(ToolType.OI, Severity.Error, "Failed reading memory. Please press read button.");
    }
}
