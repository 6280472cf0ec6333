/*
 * Shows an OTP region as a read table and a burn table, each produced by its own TableHandler, and
 * works out which addresses differ between them. getItems returns a list only while the section's
 * button is selected, and it takes one of two paths chosen by chip family. For DA1458x it compares
 * MemoryTable rows by the address in column 0 and the value in column 4. For other families it
 * flattens the register trees of two RegisterPopupTable instances and compares nodes by target
 * address. The handlers are also exposed so the I/O code can fill tables from bytes and extract
 * bytes back.
 */
package com.pridarix.section;

import com.Framework.Main.AbstractMain;
import com.Framework.HexNumber;
import com.Framework.ChipFamily;
import com.Framework.FieldType;
import com.ai.grid.register.PropertyNode;
import com.d.sections.MemoryRegion;
import com.d.sections.DualTablePanel;
import com.selratix.TableContentProvider;
import com.ai.config.table.TableHandler;
import com.ai.configtable.MemoryTable;
import com.ai.grid.register.RegisterPopupTable;
import com.Framework.docking.ToolType;

import java.util.ArrayList;

public class OtpHeaderSection extends DualTablePanel {

    private final TableHandler readRange;
    private final TableHandler writeRange;

    public OtpHeaderSection(TableContentProvider tableLoader, MemoryRegion region, String deviceName) {
        super(deviceName, region, ToolType.OTP);
        // Both handlers share the provider and device name; false builds the read side and true
        // the burn side.
        this.readRange = TableHandler.create(tableLoader, false, deviceName);
        this.writeRange = TableHandler.create(tableLoader, true, deviceName);
        setPrimaryOrder(new HexNumber(0));
        setSecondaryOrder(new HexNumber(0));
        setReadTable(readRange.createTable());
        setBurnTable(writeRange.createTable());
    }

    public TableHandler getReadRange() {
        return readRange;
    }

    public TableHandler getWriteRange() {
        return writeRange;
    }

    // Collects the addresses whose burn value differs from the value read back
    @Override
    public ArrayList getItems() {
        // Returns null when the button is not selected, and also for a section titled
        // "Configuration Script" on families other than DA1458x. An empty list comes back when a
        // table is not of the expected type.
        if (getButton().isSelected() && AbstractMain.getChipFamily().equals(ChipFamily.DA1458x)) {
            if (!(getBurnTable() instanceof MemoryTable)) {
                return new ArrayList();
            }
            MemoryTable burnTable = (MemoryTable) getBurnTable();
            if (!(getReadTable() instanceof MemoryTable)) {
                return new ArrayList();
            }
            MemoryTable readTable = (MemoryTable) getReadTable();
            if (readTable == null) {
                return new ArrayList();
            }
            HexNumber currentAddress;
            HexNumber address;
            String value = null;
            String value1 = null;
            int valueColumn = 4;
            ArrayList lst = new ArrayList();
            for (int l = 0; l < burnTable.getRowCount(); l++) {
                currentAddress = (HexNumber) burnTable.getValueAt(l, 0);
                value = (String) burnTable.getValueAt(l, valueColumn);
                // Stops at the first read row with a matching address, so later read rows with the
                // same address are ignored. Values are compared as stored, line breaks included,
                // and ignoring case.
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
        } else if (getButton().isSelected() && !AbstractMain.getChipFamily().equals(ChipFamily.DA1458x)) {
            if (getTitle().equalsIgnoreCase("Configuration Script")) {
                return null;
            }
            if (!(getBurnTable() instanceof RegisterPopupTable)) {
                return new ArrayList();
            }
            RegisterPopupTable burnTable = (RegisterPopupTable) getBurnTable();
            if (!(getReadTable() instanceof RegisterPopupTable)) {
                return new ArrayList();
            }
            RegisterPopupTable readTable = (RegisterPopupTable) getReadTable();
            if (readTable == null) {
                return new ArrayList();
            }
            HexNumber currentAddress;
            HexNumber address;
            String value = null;
            String value1 = null;
            // Flattens the burn tree into a list of nodes, starting from its root.
            ArrayList burnReg = burnTable.getPropertyTreeModel().collectNodes(new ArrayList(), (PropertyNode) burnTable.getPropertyTreeModel().getRoot());
            // The value column index comes from the burn table and is used for the read nodes too.
            int valueColumn = burnTable.getValueColumnIndex();
            ArrayList readReg;
            ArrayList lst = new ArrayList();
            ArrayList internalList = null;
            int l, m;
            // The inner loop moves l across consecutive nodes that have a category and stops at
            // the first node without one, which the outer increment then skips. The matches of
            // each such run are gathered in internalList and appended to lst.
            for (l = 0; l < burnReg.size(); l++) {
                internalList = new ArrayList();
                for (; l < burnReg.size() && ((PropertyNode) burnReg.get(l)).getCategory() != null; l++) {
                    // Only nodes whose first value is a HexNumber take part; all others are
                    // skipped.
                    if (!(((PropertyNode) burnReg.get(l)).getFirstValue() instanceof HexNumber)) {
                        continue;
                    }
                    // A cell may hold a String array, and then its first element is the value
                    // compared.
                    if (((PropertyNode) burnReg.get(l)).getValueAt(valueColumn) instanceof String[]) {
                        value = ((String[]) ((PropertyNode) burnReg.get(l)).getValueAt(valueColumn))[0];
                    } else {
                        value = (String) ((PropertyNode) burnReg.get(l)).getValueAt(valueColumn);
                    }
                    currentAddress = ((PropertyNode) burnReg.get(l)).getTarget();
                    // The read tree is flattened again for every burn node that takes part.
                    readReg = readTable.getPropertyTreeModel().collectNodes(new ArrayList(), (PropertyNode) readTable.getPropertyTreeModel().getRoot());
                    // Same run-by-run walk over the read nodes; the labelled break ends the whole
                    // search at the first matching address that is not a BD_ADDRESS field.
                    readSearch:
                    for (m = 0; m < readReg.size(); m++) {
                        for (; m < readReg.size() && ((PropertyNode) readReg.get(m)).getCategory() != null; m++) {
                            if (!(((PropertyNode) readReg.get(m)).getFirstValue() instanceof HexNumber)) {
                                continue;
                            }
                            address = ((PropertyNode) readReg.get(m)).getTarget();
                            if (currentAddress.compareValue(address) == 0) {
                                if (((PropertyNode) readReg.get(m)).getValueAt(valueColumn) instanceof String[]) {
                                    value1 = ((String[]) ((PropertyNode) readReg.get(m)).getValueAt(valueColumn))[0];
                                } else {
                                    value1 = (String) ((PropertyNode) readReg.get(m)).getValueAt(valueColumn);
                                }
                                // A matching BD_ADDRESS node is never reported and does not end
                                // the search, so the walk goes on to later nodes with the same
                                // address.
                                if (!((PropertyNode) readReg.get(m)).getType().equals(FieldType.BD_ADDRESS)) {
                                    // For example, burn "AB" and read "ab" are equal under
                                    // equalsIgnoreCase and are not listed, while "AB" against "AC"
                                    // adds the address.
                                    if (value1 != null && value1.length() > 0
                                            && value != null && value.length() > 0
                                            && !value.equalsIgnoreCase(value1)) {
                                        internalList.add(currentAddress);
                                    }
                                    break readSearch;
                                }
                            }
                        }
                    }
                }
                lst.addAll(internalList);
            }
            return lst;
        }
        return null;
    }
}
