package com.ralberia;

import com.Framework.AccessMode;
import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.DebouncedDocumentListener;
import com.Framework.IntegerRadixValidator;
import com.Framework.MessageSink;
import com.Framework.Radix;
import com.Framework.Register;
import com.Framework.RegisterField;
import com.Framework.SvdParser;
import com.ProgrammerHelper;
import com.ai.configtable.MemoryTable;
import com.app.dialogs.register.RegisterTreeBuilder;
import com.m.project.ProjectXml;
import com.Framework.docking.DockPanel;
import com.Framework.docking.ToolType;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTree;
import javax.swing.text.JTextComponent;

/**
 * Dock panel listing registers in a searchable tree and showing the selected register's bit
 * fields; tree selections arrive as text through write(String).
 */
public class RegisterView extends DockPanel implements MessageSink {

    final ControlPanel controls = new ControlPanel();

    RegisterTreeBuilder treeBuilder;
    private SvdParser registerFile;
    Register currentRegister;
    private int currentValue;

    MemoryTable bitTable;

    /**
     * Only the three listed chip families get a view; any other family returns null, so callers
     * must check the result.
     */
    public static RegisterView createForMode(ChipFamily family) {
        switch (family) {
        case DA1459x:
        case DA1469x:
        case DA1470x:
            return new RegisterView(family);
        }
        return null;
    }

    protected RegisterView(ChipFamily family) {
        super(ToolType.REGA, new ModeMap());
        // Order matters: initComponents builds parser and tree, then fillTable gives an empty
        // bitTable so it is never null once construction finishes.
        initComponents();
        fillTable(new Object[][]{});
        initListeners();
        setScrollContent(controls);
        refresh();
    }

    private void initListeners() {
        controls.getInfoLabel().setForeground(Color.BLUE);
        controls.getReadButton().setEnabled(false);
        controls.getWriteButton().setEnabled(false);
        controls.getDumpButton().setEnabled(false);
        controls.getRefreshButton().setEnabled(false);

        controls.getSearchField().getDocument().addDocumentListener(
                    new DebouncedDocumentListener(
                            new SearchListener(this)
                            )
                    );

        // Read sends the register address through readRegister; Refresh resends it and then
        // clears the Write column.
        controls.getReadButton().addActionListener(new ReadButtonListener(this));
        controls.getWriteButton().addActionListener(new WriteButtonListener(this));
        controls.getDumpButton().addActionListener(new DescriptionListener(this));
        controls.getRefreshButton().addActionListener(new ClearWriteListener(this));
    }

    // send the current register's address to the chip
    final void readRegister() {
        if (!ProgrammerHelper.startProgramming(type)) return;

        // transfer size code: 0 for 32 bit registers, 2 otherwise
        byte mode = (byte) (currentRegister.getSize() == 32 ? 0 : 2);

        // 32 bit array for address
        byte[] address = new byte[4];
        // Only the address is filled; value goes out as four zero bytes.
        byte[] value = new byte[4];

        // Address is packed little-endian: 0x50000010 gives bytes 10, 00, 00, 50.
        address[0] = (byte) ((currentRegister.getAddress() & 0x000000FF) >> 0);  // lowest
        address[1] = (byte) ((currentRegister.getAddress() & 0x0000FF00) >> 8);
        address[2] = (byte) ((currentRegister.getAddress() & 0x00FF0000) >> 16);
        address[3] = (byte) ((currentRegister.getAddress() & 0xFF000000) >> 24);

        ProgrammerHelper.getStateListener().registerReadWrite(mode, address, value);
    }

    // select the register named by the given text and show its bit fields
    @Override
    public void write(String selectedValue) {
        // Text that matches no register keeps the current register and leaves buttons, table and
        // label unchanged.
        Register register = findRegister(registerFile, selectedValue);

        if (register != null) {
            currentRegister = register;
            controls.getReadButton().setEnabled(true);
            controls.getWriteButton().setEnabled(true);
            controls.getRefreshButton().setEnabled(true);
            // Dump stays off until setBytes fills the Read column it reports.
            controls.getDumpButton().setEnabled(false);

            Object[][] rows = buildRows();

            fillTable(rows);

            controls.getInfoLabel().setText(String.format("%s (0x%08X, %d bits)", currentRegister.getName(),
                    currentRegister.getAddress(), currentRegister.getSize()));
        }
    }

    /**
     * Expects exactly two whitespace-separated tokens, the address wrapped in one character each
     * side, e.g. "NAME (0x50000010)". Null text, another token count or non-hex address gives
     * null.
     */
    private Register findRegister(SvdParser p, String selectedValue) {
        Register register = null;

        if (selectedValue != null) {
            String[] parts = selectedValue.split("\\s+");

            if (parts.length == 2) {
                String addrStr = parts[1].substring(1, parts[1].length() - 1);

                try {
                    long addr = Long.parseLong(ByteUtils.stripHexPrefix(addrStr), 16);
                    register = (Register) (p.getRegistersByAddress()).get(addr);

                } catch (NumberFormatException e) {
                    // unparsable address, no register
                }
            }
        }

        return register;
    }

    /**
     * Each call builds a fresh parser and tree and points the tree's selection listener back at
     * this view.
     */
    public void initComponents() {
        registerFile = new SvdParser();

        treeBuilder = new RegisterTreeBuilder();
        JTree tree = treeBuilder.buildTree(registerFile.getRegistersByPeripheral());
        controls.setTree(tree);

        treeBuilder.getSelectionListener().setCallback(this);
    }

    /**
     * Builds a new table each time; cells are read by index elsewhere: 0 range "[high:low]", 1
     * access, 2 name, 3 description, 4 reset, 5 read, 6 write.
     */
    private void fillTable(Object[][] rows) {
        String[] columns = {"Bit", "Type", "Name", "Description", "Reset", "Read", "Write"};

        bitTable = new MemoryTable(rows, columns, this);

        bitTable.getColumnModel().getColumn(0).setPreferredWidth(20);
        bitTable.getColumnModel().getColumn(1).setPreferredWidth(20);
        bitTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        bitTable.getColumnModel().getColumn(3).setPreferredWidth(300);
        bitTable.getColumnModel().getColumn(4).setPreferredWidth(20);
        bitTable.getColumnModel().getColumn(5).setPreferredWidth(20);
        bitTable.getColumnModel().getColumn(6).setPreferredWidth(20);

        // attach a hex input verifier to each write cell, limited to the field's width
        Object[] vargs = {controls.getWriteButton()};
        JTextComponent[] editors = new JTextComponent[bitTable.getModel().getRowCount()];
        int editColumn = bitTable.getModel().getColumnCount() - 1;

        for (int row = 0; row < bitTable.getModel().getRowCount(); row++) {
            String range = (String) bitTable.getModel().getValueAt(row, 0);
            // maxValue is the largest value the field can hold, 2^(high-low+1) - 1; "[7:4]" gives 2^4
            // - 1 = 15. A 32-bit field is held to 0x7FFFFFFF, the largest value the int verifier takes.
            int maxValue = (int) (Math.pow(2, 1
                    + Integer.parseInt(range.substring(1, range.lastIndexOf(":")))
                    - Integer.parseInt(range.substring(range.lastIndexOf(":") + 1, range.lastIndexOf("]") ))) - 1);
            // Takes this row's write-column editor so the verifier and document listener check hex
            // input from 0 to maxValue as it is typed.
            editors[row] = (JTextComponent) bitTable.getCellEditor(row, editColumn)
                    .getTableCellEditorComponent(bitTable, bitTable.getValueAt(row, editColumn), false, row, editColumn);
            editors[row].setInputVerifier(new IntegerRadixValidator(editors[row], "Write", false, 0x00, true,
                    maxValue, vargs, Radix._16));

            JTextComponent edit = editors[row];
            edit.getDocument().addDocumentListener(new FieldVerifyListener(this, edit));
        }

        bitTable.setFillsViewportHeight(true);
        controls.setTable(bitTable);
    }

    // build up human readable description string of register
    final String describe() {
        final String space = "\n";
        String out = space;
        int i;

        // build up header
        out += String.format("%-12s: %s\n", "Name", currentRegister.getName());
        out += String.format("%-12s: %s\n", "Description", currentRegister.getDescription());
        out += String.format("%-12s: 0x%02X\n", "Address", currentRegister.getAddress());
        out += String.format("%-12s: %d\n", "Size", currentRegister.getSize());

        // build up bit field description
        out += String.format("%-12s:\n", "Bit Fields");

        // find the longest bit field name
        int longestName = 0;

        for (i = 0; i < bitTable.getModel().getRowCount(); i++) {
            String name = (String) bitTable.getModel().getValueAt(i, 2);
            if (name.length() > longestName) {
                longestName = name.length();
            }
        }

        // Name column is padded to the longest name plus 2, e.g. longest 8 gives "%-10s", so
        // columns line up.
        out += String.format("%-7s %-7s %-" + (longestName + 2) + "s %-12s %-12s %s\n",
                "Bit", "Type", "Name", "Reset Value", "Read Value","Description");

        for (i = 0; i < bitTable.getModel().getRowCount(); i++) {
            String bits = (String) bitTable.getModel().getValueAt(i, 0);
            String type = (String) bitTable.getModel().getValueAt(i, 1);
            String name = (String) bitTable.getModel().getValueAt(i, 2);
            String desc = (String) bitTable.getModel().getValueAt(i, 3);
            if (desc == null) desc = "";
            String reset = (String) bitTable.getModel().getValueAt(i, 4);
            String read = (String) bitTable.getModel().getValueAt(i, 5);

            out += (String.format("%-7s %-7s %-" + (longestName + 2) + "s %-12s %-12s %s\n", bits, type, name, reset, read, desc));
        }

        // return the full description
        return out;
    }

    /**
     * Fills the Read column with each field's slice of setValue, using the same width and low + 1
     * position as buildRows.
     */
    private void updateValues(int setValue) {
        // update the read column from the register value
        for (int row = 0; row < bitTable.getModel().getRowCount(); row++) {
            String range = (String) bitTable.getModel().getValueAt(row, 0);
            int high = Integer.parseInt(range.substring(1, range.lastIndexOf(":")));
            int low = Integer.parseInt(range.substring(range.lastIndexOf(":") + 1, range.lastIndexOf("]")));

            // extract this field's bits from the register value
            long fieldValue = ByteUtils.extractLongBits(setValue, high - low + 1, low + 1);
            bitTable.getModel().setValueAt(String.format("0x%02X", fieldValue), row, 5);
        }
    }

    // get current register value per bit field descriptions
    final long assembleValue() {
        // get bit ranges from table
        List<BitRange> bits = new ArrayList<BitRange>();

        for (int i = 0; i < bitTable.getModel().getRowCount(); i++) {
            // get value out of field
            String range = (String) bitTable.getModel().getValueAt(i, 0);
            int high = Integer.parseInt(range.substring(1, range.lastIndexOf(":")));
            int low = Integer.parseInt(range.substring(range.lastIndexOf(":") + 1, range.lastIndexOf("]")));
            int length = high - low + 1;
            String value = (String) bitTable.getModel().getValueAt(i, bitTable.getModel().getColumnCount() - 1);
            if (value.matches("\\s*")) {
                value = (String) bitTable.getModel().getValueAt(i, bitTable.getModel().getColumnCount() - 2);
                if (value.matches("\\s*")) {
                    value = "0x00";
                }
            }
            long currVal = Long.parseLong(ByteUtils.stripHexPrefix(value), 16);
            // keep only the field's width of bits
            long longVal = ByteUtils.extractLongBits(currVal, length, 1);
            bits.add(new BitRange(high, low, length, longVal));
        }

        // sort on ranges, should be highest to lowest
        Collections.sort(bits);

        // find missing ranges
        final int FSIZE = 32;
        int top = FSIZE;
        List<BitRange> missing = new ArrayList<BitRange>();

        for (int i = 0; i < bits.size(); i++) {
            int h = bits.get(i).getHigh();
            int l = bits.get(i).getLow();

            // look for the gap between high bit number and previous field
            if (h + 1 < top) {
                missing.add(new BitRange(top - 1, h + 1, top - 1 - (h + 1) + 1, 0));
            }

            // look for the gap between lowest and 0
            if (i == bits.size() - 1) {
                // last element should be checked for leftovers
                if (l > 0) {
                    missing.add(new BitRange(l - 1, 0, l - 1 - 0 + 1, 0));
                }
            }

            top = l;
        }

        bits.addAll(missing);

        // sort again for assembling
        Collections.sort(bits);

        // build up overall value
        String total = "";

        for (int i = 0; i < bits.size(); i++) {
            int length = bits.get(i).getHigh() - bits.get(i).getLow() + 1;
            String piece = Long.toBinaryString(bits.get(i).getValue());
            // Left-pads each piece with zeros to its field width so every piece lands at its own
            // bit positions.
            String absolute = String.format("%" + length + "s", piece).replace(' ', '0');
            total += absolute;
        }

        // 32 binary digits fit in a long; with no rows, total stays empty and parseLong throws
        // NumberFormatException.
        return Long.parseLong(total, 2);
    }

    /**
     * Returns no rows when the register has no fields; otherwise one row per field with the reset
     * slice as hex and blank Read and Write cells. Write stays enabled unless every field is RO.
     */
    private Object[][] buildRows() {
        Object[][] rowData = new Object[0][7];

        if (currentRegister.getFields() != null && currentRegister.getFields().size() > 0) {
            int readOnly = 0;
            long value = currentRegister.getResetValue();
            rowData = new Object[currentRegister.getFields().size()][7];

            for (int row = 0; row < currentRegister.getFields().size(); row++) {

                // create row
                String field = ((RegisterField) currentRegister.getFields().get(row)).getName();
                String fieldDesc = ((RegisterField) currentRegister.getFields().get(row)).getDescription();
                if (fieldDesc == null) fieldDesc = "";
                String fieldRange = ((RegisterField) currentRegister.getFields().get(row)).getBitRange().trim();
                AccessMode aType = ((RegisterField) currentRegister.getFields().get(row)).getAccess();
                if (aType.equals(AccessMode.RO)) readOnly++;
                String accessType = aType.toString();
                int high = Integer.parseInt(fieldRange.substring(1, fieldRange.lastIndexOf(":")));
                int low = Integer.parseInt(fieldRange.substring(fieldRange.lastIndexOf(":") + 1, fieldRange.lastIndexOf("]")));
                long currValue = ByteUtils.extractLongBits(value, high - low + 1, low + 1);
                String fieldValue = String.format("0x%02X", currValue);
                rowData[row][0] = fieldRange;
                rowData[row][1] = accessType;
                rowData[row][2] = field;
                rowData[row][3] = fieldDesc;
                rowData[row][4] = fieldValue;
                rowData[row][5] = "";
                rowData[row][6] = "";
            }

            if (readOnly == currentRegister.getFields().size()) {
                // all read only fields, do not enable write button
                controls.getWriteButton().setEnabled(false);
            } else {
                controls.getWriteButton().setEnabled(true);
            }
        }

        return rowData;
    }

    // store a register value given as bytes and show its fields
    public void setBytes(byte[] value) {
        // convert the bytes to the current value
        if (value.length == 4) {
            currentValue = ByteUtils.bytesToInt(value, false);
        } else {
            currentValue = ByteUtils.bytesToShort(value, false);
        }

        // update read column
        updateValues(currentValue);
        controls.setTable(bitTable);
        controls.getDumpButton().setEnabled(true);
    }

    @Override
    public void setContent(ProjectXml project) {
    }

    @Override
    protected void refresh() {
    }

    @Override
    protected void updateState(boolean editEnabled, boolean projectIsDirty,
            boolean programEnabled) {
    }

    public ControlPanel getControls() {
        return controls;
    }
}
