/*
 * Reads and writes a device's partition table and partitions, over JTAG when that is the active
 * programming interface and through the bootloader programmer otherwise. A raw table from
 * readPartitionTable goes to parsePartitionTable, which picks the wide or narrow entry layout by
 * chip family and returns rows of name, address, size and type. Parsing also records a block size
 * in a field. findPartition then looks a row up by name and converts its size to bytes, and
 * readPartition and writePartition move the data. parseOffset checks a user-entered hex offset
 * against a partition size.
 */
package com.m.d.memory;

import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.MemoryType;
import com.Framework.PortAction;
import com.Framework.ProgrammingInterface;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.memory.AbstractMemoryDevice;
import com.m.memory.FlashIo;
import com.m.memory.FlashOperations;

import java.util.ArrayList;

public class PartitionManager extends AbstractMemoryDevice implements FlashOperations, FlashIo {

    /**
     * Set only when a parse yields at least one row. It is 0 until then and keeps its previous
     * value after a parse that finds no entries.
     */
    private short blockSize = 0;

    /**
     * A null tool gives null. The memory type follows the chip family read at this moment, with
     * SPI for every family other than DA1459x and DA1470x.
     */
    public static PartitionManager create(ToolType tool) {
        if (tool == null) {
            return null;
        }
        switch (AbstractMain.getChipFamily()) {
            case DA1459x:
                return new PartitionManager(tool, MemoryType.eFLASH);
            case DA1470x:
                return new PartitionManager(tool, MemoryType.OQSPI);
            default:
                return new PartitionManager(tool, MemoryType.SPI);
        }
    }

    protected PartitionManager(ToolType tool, MemoryType memoryType) {
        super(tool, memoryType);
    }

    @Override
    public int getMaxSize() {
        // The QSPI length bounds reads and writes whatever memory type create chose.
        return AbstractMain.getQspiMemLength();
    }

    @Override
    public byte[] readBytes(int offset, int length) {
        return FlashIo.super.readOtpBytes(offset, length, getMaxSize());
    }

    @Override
    public boolean writeBytes(int adr, byte[] data) {
        return FlashIo.super.writeData(data, adr, getMaxSize());
    }

    /**
     * When onScreen is true, the start and finish log lines are skipped, and the flag is also
     * passed to the JTAG read. Returns null if the bootloader reports a nonzero error code, and
     * logs a failure for a null or empty result.
     */
    public byte[] readPartitionTable(boolean onScreen) {
        byte[] bytes = null;
        if (!onScreen) {
            LogBuffer.log(memoryType, Severity.Info, "Started reading partition table from memory.");
        }
        if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
            bytes = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read_partitionTable(onScreen);
        } else {
            // The bootloader answer holds the error code at index 0 and, on success, the table
            // bytes at index 1.
            ArrayList<Object> answer = ProgrammerMain.getFramework().getBootloaderProgrammer().readPartitionTable(name, getSpeed());
            int errorCode = (Integer) answer.get(0);
            if (errorCode == 0) {
                bytes = (byte[]) answer.get(1);
            }
        }
        if (!onScreen) {
            if (bytes != null && bytes.length > 0) {
                LogBuffer.log(memoryType, Severity.Info, "Partition table reading has finished.");
            } else {
                LogBuffer.log(memoryType, Severity.Error, "Failed reading memory.");
            }
        }
        return bytes;
    }

    public Object[][] parsePartitionTable(byte[] table) {
        // DA1470x and DA1459x use the wide layout with 32-bit address and size fields; all other
        // families use the narrow one.
        if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) ||
                AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)
        ) {
            return parseTableWide(table);
        } else {
            return parseTableNarrow(table);
        }

    }

    /**
     * Entries hold a 32-bit address, 32-bit size, 16-bit alignment, type byte, one skipped byte,
     * 16-bit name length and the name padded to a multiple of 4 bytes.
     */
    public Object[][] parseTableWide(byte[] partitionEntries) {
        // Replaced by an entry's alignment before any row can be added, so this initial default
        // never reaches blockSize.
        int block = AbstractMain.getDefaultMemLength();
        int address = 0;
        int size = 0;
        String partitionName = "";
        ArrayList<ArrayList> table = null;

        byte[] headerId = new byte[2];
        headerId[0] = partitionEntries[0];
        headerId[1] = partitionEntries[1];
        ByteUtils.bytesToShort(headerId, true);

        // The first 4 bytes are the table header and are dropped, so entry offsets count from the
        // first entry. The input needs at least 4 bytes.
        byte[] bufNibbles = new byte[partitionEntries.length - 4];
        int count = 0;
        for (int i = 4; i < partitionEntries.length; i++) {
            bufNibbles[count++] = partitionEntries[i];
        }

        int j = 0;
        table = new ArrayList();
        ArrayList<Object> partitionDetails = null;
        // j counts the bytes consumed by the current entry and then moves i to the next one. An
        // entry cut off by the end of the buffer throws and is dropped by the catch, and the loop
        // still advances because j was incremented before the failing access.
        for (int i = 0; i < bufNibbles.length; i += j) {
            try {
                j = 0;
                byte[] addrByte = new byte[4];
                addrByte[0] = bufNibbles[i + j++];
                addrByte[1] = bufNibbles[i + j++];
                addrByte[2] = bufNibbles[i + j++];
                addrByte[3] = bufNibbles[i + j++];
                address = ByteUtils.bytesToInt(addrByte, true);

                byte[] sizeByte = new byte[4];
                sizeByte[0] = bufNibbles[i + j++];
                sizeByte[1] = bufNibbles[i + j++];
                sizeByte[2] = bufNibbles[i + j++];
                sizeByte[3] = bufNibbles[i + j++];
                size = ByteUtils.bytesToInt(sizeByte, true);
                // A zero or negative size here, like a zero alignment or name length below, marks
                // the end of the table; the rows read so far are kept.
                if (size <= 0) {
                    break;
                }

                byte[] partitionAlign = new byte[2];
                partitionAlign[0] = bufNibbles[i + j++];
                partitionAlign[1] = bufNibbles[i + j++];

                short align = ByteUtils.bytesToShort(partitionAlign, true);
                if (align <= 0) {
                    break;
                }
                block = align;
                // Size becomes a count of alignment blocks by integer division. For example, size
                // 0x10000 with alignment 0x1000 gives 16.
                int n_times = size / block;

                // The type byte is kept and the next byte is skipped, making the fixed part of an
                // entry 14 bytes.
                byte reserved = bufNibbles[i + j++];
                j++;

                byte[] PartitionNLenght = new byte[2];
                PartitionNLenght[0] = bufNibbles[i + j++];
                PartitionNLenght[1] = bufNibbles[i + j++];

                short nameLength = ByteUtils.bytesToShort(PartitionNLenght, true);
                if (nameLength <= 0) {
                    break;
                }

                // The name ends at its first zero byte. offsetNullBytes is the number of bytes
                // from that zero to the end of the field, so an 8-byte field holding four letters
                // and then zeros gives 4, and only the letters are copied.
                int offsetNullBytes = 0;
                for (int k = i + j; k < i + j + nameLength; k++) {
                    if (bufNibbles[k] == 0) {
                        offsetNullBytes = i + j + nameLength - k;
                        break;
                    }
                }
                byte[] nameInBytes = new byte[nameLength - offsetNullBytes];
                int pos = 0;
                for (int k = i + j; k < i + j + nameLength; k++) {
                    if (pos < nameInBytes.length)
                        nameInBytes[pos++] = bufNibbles[k];
                }
                partitionName = ByteUtils.bytesToAsciiString(nameInBytes);

                j += nameLength;

                // Entries are padded to a 4-byte boundary. For example, 14 fixed bytes plus an
                // 8-byte name is 22, so j advances to 24.
                while (j % 4 != 0) {
                    j++;
                }

                partitionDetails = new ArrayList<>();
                partitionDetails.add(partitionName);
                partitionDetails.add(new HexNumber(address));
                // Rows hold name, address, size in blocks and type, the last two as decimal
                // strings. The type is formatted as a signed byte, so stored values from 0x80 up
                // print as negative.
                partitionDetails.add(String.format("%d", n_times));

                partitionDetails.add(String.format("%d", reserved));
                table.add(partitionDetails);
            } catch (ArrayIndexOutOfBoundsException exc) {
            }
        }

        Object[][] tableData = null;
        if (!table.isEmpty()) {
            // The recorded block size is the alignment of the last entry read; with no rows, the
            // result is null.
            blockSize = (short) block;
            tableData = new Object[table.size()][table.get(0).size()];
            for (int k = 0; k < table.size(); k++) {
                for (int m = 0; m < table.get(k).size(); m++) {
                    tableData[k][m] = table.get(k).get(m);
                }
            }
        }
        return tableData;
    }

    /**
     * Entries hold a 16-bit address in alignment units, 16-bit size, type byte, one skipped byte,
     * 16-bit name length, the name and two trailing bytes.
     */
    public Object[][] parseTableNarrow(byte[] partitionEntries) {
        int address = 0;
        int size = 0;
        String partitionName = "";
        ArrayList<ArrayList> table = null;

        // In this layout the alignment interval comes from header bytes 2 and 3 and applies to
        // every entry.
        byte[] alignInterval = new byte[2];
        alignInterval[0] = partitionEntries[2];
        alignInterval[1] = partitionEntries[3];
        short alignIntervalSize = ByteUtils.bytesToShort(alignInterval, true);

        byte[] bufNibbles = new byte[partitionEntries.length - 4];
        int count = 0;
        for (int i = 4; i < partitionEntries.length; i++) {
            bufNibbles[count++] = partitionEntries[i];
        }

        int j = 0;
        table = new ArrayList();
        ArrayList<Object> partitionDetails = null;
        for (int i = 0; i < bufNibbles.length; i += j) {
            try {
                j = 0;
                byte[] addrByte = new byte[2];
                addrByte[0] = bufNibbles[i + j++];
                addrByte[1] = bufNibbles[i + j++];
                address = ByteUtils.bytesToShort(addrByte, true);
                // Addresses are stored in alignment units. For example, field 0x0010 with interval
                // 0x1000 gives 0x10000.
                address *= alignIntervalSize;

                byte[] sizeByte = new byte[2];
                sizeByte[0] = bufNibbles[i + j++];
                sizeByte[1] = bufNibbles[i + j++];
                // Unlike the wide layout, the size is kept as stored, and a zero size does not end
                // parsing.
                size = ByteUtils.bytesToShort(sizeByte, true);

                byte reserved = bufNibbles[i + j++];
                // The fixed part here is 8 bytes: address, size, type byte, one skipped byte, then
                // the name length.
                j++;

                byte[] PartitionNLenght = new byte[2];
                PartitionNLenght[0] = bufNibbles[i + j++];
                PartitionNLenght[1] = bufNibbles[i + j++];

                short nameLength = ByteUtils.bytesToShort(PartitionNLenght, true);
                if (nameLength <= 0) {
                    break;
                }

                int offsetNullBytes = 0;
                for (int k = i + j; k < i + j + nameLength; k++) {
                    if (bufNibbles[k] == 0) {
                        offsetNullBytes = i + j + nameLength - k;
                        break;
                    }
                }
                byte[] nameInBytes = new byte[nameLength - offsetNullBytes];
                int pos = 0;
                for (int k = i + j; k < i + j + nameLength; k++) {
                    if (pos < nameInBytes.length)
                        nameInBytes[pos++] = bufNibbles[k];
                }
                partitionName = ByteUtils.bytesToAsciiString(nameInBytes);

                j += nameLength;
                // Two bytes follow the name, and no 4-byte padding is applied.
                j += 2;

                partitionDetails = new ArrayList<>();
                partitionDetails.add(partitionName);
                partitionDetails.add(new HexNumber(address));
                partitionDetails.add(String.format("%d", size));
                partitionDetails.add(String.format("%d", reserved));
                table.add(partitionDetails);
            } catch (ArrayIndexOutOfBoundsException exc) {
            }
        }

        Object[][] tableData = null;
        if (!table.isEmpty()) {
            blockSize = alignIntervalSize;
            tableData = new Object[table.size()][table.get(0).size()];
            for (int k = 0; k < table.size(); k++) {
                for (int m = 0; m < table.get(k).size(); m++) {
                    tableData[k][m] = table.get(k).get(m);
                }
            }
        }
        return tableData;
    }

    /**
     * The name match ignores case and the first match wins; returns null when none matches. The
     * row's size string is multiplied by blockSize, so "16" with 4096 gives 65536 bytes, and the
     * caller must pass the unit that suits the table layout. The result holds address, size in
     * bytes and type, all as Integer.
     */
    public ArrayList findPartition(Object[][] partitionTable, int blockSize, String partitionName) {
        ArrayList partitionDetails = null;
        for (int i = 0; i < partitionTable.length; i++) {
            String currPartitionName = (String) partitionTable[i][0];
            if (currPartitionName.equalsIgnoreCase(partitionName)) {
                partitionDetails = new ArrayList();
                partitionDetails.add(Integer.valueOf((int) ((HexNumber) partitionTable[i][1]).getValue()));
                partitionDetails.add(Integer.parseInt((String) partitionTable[i][2]) * blockSize);
                partitionDetails.add(Integer.parseInt((String) partitionTable[i][3]));
                break;
            }
        }
        return partitionDetails;
    }

    public byte[] readPartition(int siu, int offset, int address, int targetPartitionSize, String partitionName, int maxLength) {
        byte[] bytes = null;
        // The read runs from address up to targetPartitionSize, capped by maxLength unless it is
        // -1. For example, size 0x8000 and address 0x1000 give 0x7000 bytes, which become 0x100
        // bytes if maxLength is 0x100.
        int readSize = targetPartitionSize - address;
        int burstSize = ((maxLength == -1) || (maxLength >= readSize)) ? readSize : maxLength;
        LogBuffer.log(memoryType, Severity.Info, "Started reading " + burstSize + " bytes from partition " + partitionName + ".");

        // JTAG reads take only siu and the relative address. The bootloader also gets the absolute
        // address offset + address, opens and closes the port for this call, and returns chunks
        // that are joined into one array.
        if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
            bytes = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read_partition(siu, address, burstSize);
        } else {
            ArrayList<Object> answer = ProgrammerMain.getFramework().getBootloaderProgrammer().readPartition(siu, (offset + address), address, burstSize, name, PortAction.OPEN_CLOSE, getSpeed());
            int errorCode = (Integer) answer.get(0);
            ArrayList<byte[]> fileBuffer = (ArrayList) answer.get(1);
            if ((errorCode == 0) && (fileBuffer != null) && (fileBuffer.size()) > 0) {
                bytes = ByteUtils.toByteArray(fileBuffer);
            }
        }
        if ((bytes != null) && (bytes.length > 0)) {
            LogBuffer.log(memoryType, Severity.Info, "Reading has finished. Read " + bytes.length + " bytes from partition.");
        } else {
            LogBuffer.log(memoryType, Severity.Error, "Failed reading memory.");
        }
        return bytes;
    }

    public boolean writePartition(byte[] data, int siu, int relativeBaseAddress, int address, int targetPartitionSize) {
        int pageLength = 0;
        boolean success;
        // The absolute address is used for the log and the bootloader write. The JTAG write gets
        // only the relative address, with siu narrowed to short.
        int finalAddress = relativeBaseAddress + address;

        LogBuffer.log(memoryType, Severity.Info, "Started burning partition with " + data.length + " bytes of data at address " + String.format("0x%05X", finalAddress) + ".");

        if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
            success = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_write_partition(data, (short) siu, address);
        } else {
            int errorCode = ProgrammerMain.getFramework().getBootloaderProgrammer().writePartition(siu, finalAddress, address, data, name, getSpeed());
            success = (errorCode == 0);
        }
        if (success) {
            LogBuffer.log(memoryType, Severity.Info, "Image burning to partition completed successfully.");
        } else {
            LogBuffer.log(memoryType, Severity.Error, "Image burning to partition failed.");
        }
        return success;
    }

    public short getBlockSize() {
        return blockSize;
    }

    /**
     * Parses the text as hex after stripping its prefix. Returns -1 and notifies the user when
     * parsing fails or the offset is at or past partitionSize; for example, 0x2000 is rejected
     * against a size of 0x2000.
     */
    public int parseOffset(String text, int partitionSize) {
        int offset = -1;
        try {
            offset = Integer.parseInt(ByteUtils.stripHexPrefix(text), 16);

        } catch (NumberFormatException exc) {
            FlashUtils.logNotification(Severity.Error, "Please enter a valid positive hex number for offset", "Invalid memory offset!");
        }
        if ((offset >= 0) && (offset >= partitionSize)) {
            String partitionSizeString = String.format("0x%08X", partitionSize);
            String message = "Offset can not be equal or greater than the partition size (" + partitionSizeString + ").";
            FlashUtils.logNotification(Severity.Error, message, "Invalid offset!");
            offset = -1;
        }
        return offset;
    }

}
