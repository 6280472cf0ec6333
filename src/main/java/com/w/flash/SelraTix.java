/*
 * Holds one flash configuration: its name, size, support flag, the two burst command register
 * values, an optional control mode value, the write-config command bytes and the partition table
 * start. toString renders everything except the partition table start as a framed block, with each
 * byte written as two hex digits.
 */
package com.w.flash;

public class SelraTix {
    private String name;
    private int size;
    private boolean supported;
    private byte[] burstCmdA;
    private byte[] burstCmdB;
    private byte[] ctrlMode;
    private byte[] writeConfigCommand;
    private int partitionTableStart;

    SelraTix(String name, int size, boolean supported, byte[] burstCmdA, byte[] burstCmdB, byte[] ctrlMode, byte[] writeConfigCommand, int partitionTableStart) {
        this.name = name;
        this.size = size;
        this.supported = supported;
        this.burstCmdA = burstCmdA;
        this.burstCmdB = burstCmdB;
        this.ctrlMode = ctrlMode;
        this.writeConfigCommand = writeConfigCommand;
        this.partitionTableStart = partitionTableStart;
    }

    public String toString() {
        String result = new String();
        result = result + "-----------------Flash Configuration------------------\n";
        // %02X pads to at least two hex digits; for example, a size of 4096 prints as 0x1000.
        result = result + "name: " + this.name + "  size: " + String.format("0x%02X", new Object[]{this.size}) + "  isSupported: " + this.supported + "\n";
        result = result + "burstcmda_reg_value: ";
        // burstCmdA, burstCmdB and writeConfigCommand are looped over without null checks, so
        // toString needs all three to be set.
        for (byte b : this.burstCmdA) {
            // For a byte, %02X prints the unsigned value, so -1 prints FF and 10 prints 0A.
            result = result + String.format("%02X ", new Object[]{b});
        }
        result = result + "\n";
        result = result + "burstcmdb_reg_value: ";
        for (byte b : this.burstCmdB) {
            result = result + String.format("%02X ", new Object[]{b});
        }
        result = result + "\n";
        // the control mode register value is optional
        if (this.ctrlMode != null) {
            result = result + "ctrlmode_reg_value: ";
            for (byte b : this.ctrlMode) {
                result = result + String.format("%02X ", new Object[]{b});
            }
            result = result + "\n";
        }
        result = result + "write_config_command: ";
        for (byte b : this.writeConfigCommand) {
            result = result + String.format("%02X ", new Object[]{b});
        }
        result = result + "\n";
        result = result + "------------------------------------------------------\n";
        return result;
    }

    public String getName() {
        return this.name;
    }

    public int getSize() {
        return this.size;
    }

    public boolean isSupported() {
        return this.supported;
    }

    /**
     * The getters return the stored arrays themselves rather than copies, so callers share them
     * with this object.
     */
    public byte[] getBurstCmdA() {
        return this.burstCmdA;
    }

    public byte[] getBurstCmdB() {
        return this.burstCmdB;
    }

    public byte[] getCtrlMode() {
        return this.ctrlMode;
    }

    public byte[] getWriteConfigCommand() {
        return this.writeConfigCommand;
    }

    /**
     * This value is not part of the toString output.
     */
    public int getPartitionTableStart() {
        return this.partitionTableStart;
    }
}
