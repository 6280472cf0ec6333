/*
 * Shows the NVDS region of OTP as a read table and a burn table, each built from its own
 * configuration-script data model and placed at an address that can be set later. createButton
 * moves both tables to a parsed hex address and sets the secondary order to that address plus the
 * model's byte total. A static pending script lets an address be stored first and applied on a
 * later call to applyPendingScript. getItems compares the two tables row by row to list the
 * addresses whose burn value differs from the value read back.
 */
package com.pridarix.section;

import com.Framework.HexNumber;
import com.Framework.DeviceUtils;
import com.d.sections.DualTablePanel;
import com.d.sections.MemoryRegion;
import com.selratix.TableContentProvider;
import com.ai.configtable.ConfigScriptData;
import com.ai.configtable.MemoryTable;
import com.Framework.docking.ToolType;

import java.util.ArrayList;

public class NvdsSection extends DualTablePanel {

    private final ConfigScriptData readModel;
    private final ConfigScriptData writeModel;
    /**
     * Shared by every instance; set by setPendingScript and used by applyPendingScript. It starts
     * empty, and createButton returns at once for blank input.
     */
    private static String pendingScript = "";

    public NvdsSection(TableContentProvider input) {
        super(MemoryRegion.Otp_NVDS.getLabel(), MemoryRegion.Otp_NVDS, ToolType.OTP);

        readModel = new ConfigScriptData(input, false);
        writeModel = new ConfigScriptData(input, true);
        setPrimaryOrder(new HexNumber(0));
        // Before any address is known, the range runs from 0 to the model's total byte count and
        // both tables are built at address 0.
        setSecondaryOrder(new HexNumber(readModel.getTotalBytes()));
        setReadTable(readModel.createTableOfSize(0));
        setBurnTable(writeModel.createTableOfSize(0));
    }

    public ConfigScriptData getReadModel() {
        return readModel;
    }

    public ConfigScriptData getWriteModel() {
        return writeModel;
    }

    /**
     * Null or blank input leaves the tables unchanged, and text that is not hex makes parseLong
     * throw. For example, "0x100" with a 64-byte model sets the primary order to 0x100 and the
     * secondary to 0x140, then rebuilds both tables at 0x100.
     */
    public void createButton(String address) {
        if (address == null || address.isBlank()) {
            return;
        }
        long val = Long.parseLong(DeviceUtils.stripHexPrefix(address), 16);
        // Narrowing to int keeps only the low 32 bits of the parsed value.
        int manAddress = (int) val;

        val = manAddress + readModel.getTotalBytes();
        setPrimaryOrder(new HexNumber(Long.toHexString(manAddress)));
        setSecondaryOrder(new HexNumber(Long.toHexString(val)));
        setReadTable(readModel.createTableOfSize(manAddress));
        setBurnTable(writeModel.createTableOfSize(manAddress));
    }

    public static void setPendingScript(String data) {
        pendingScript = data;
    }

    public void applyPendingScript() {
        createButton(pendingScript);
    }

    // Collects the addresses whose burn value differs from the value read back
    @Override
    public ArrayList getItems() {
        ArrayList lst = new ArrayList();
        if (getBurnTable() == null || !(getBurnTable() instanceof MemoryTable)) {
            return lst;
        }
        MemoryTable burnTable = (MemoryTable) getBurnTable();
        if (!(getReadTable() instanceof MemoryTable)) {
            return lst;
        }
        MemoryTable readTable = (MemoryTable) getReadTable();
        HexNumber currentAddress;
        HexNumber address;
        String value = null;
        String value1 = null;
        // Column 0 holds the address and column 4 the value in both tables.
        int valueColumn = 4;
        for (int l = 0; l < burnTable.getRowCount(); l++) {
            currentAddress = (HexNumber) burnTable.getValueAt(l, 0);
            value = (String) burnTable.getValueAt(l, valueColumn);
            // Only the burn value has its line breaks removed before the comparison; the read
            // value is compared as it stands.
            value = value == null ? null : value.replaceAll("[\n\r]", "");
            // Linear search for the read row with the same address. The first match ends the
            // search, so each burn row is compared with at most one read row, and a null or empty
            // value on either side is never reported.
            for (int m = 0; m < readTable.getRowCount(); m++) {
                address = (HexNumber) readTable.getValueAt(m, 0);
                value1 = (String) readTable.getValueAt(m, valueColumn);
                if (currentAddress.compareValue(address) == 0) {
                    if (value1 != null && value1.length() > 0
                            && value != null && value.length() > 0
                            && !value.equalsIgnoreCase(value1)) {
                        lst.add(currentAddress);
                    }
                    break;
                }
            }
        }
        return lst;
    }
}
