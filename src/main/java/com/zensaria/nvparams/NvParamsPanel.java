package com.zensaria.nvparams;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.Framework.FieldType;
import com.Framework.MemoryType;
import com.Framework.FlashUtils;
import com.Framework.ErrorBalloonVerifier;
import com.Framework.BigIntegerRangeValidator;
import com.Framework.HexValidator;
import com.Framework.RangeListValidator;
import com.Framework.Radix;
import com.Framework.DeviceUtils;
import com.Framework.HexNumber;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.selratix.AbstractMemoryPanel;
import com.selratix.ImportableMemory;
import com.selratix.TableView;
import com.selratix.module.ModuleHolder;
import com.m.memory.AbstractMemoryDevice;
import com.m.d.memory.PartitionManager;
import com.talvivex.HexFile;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.project.ProjectXml;
import com.pridarix.OtpTableIo;
import com.ai.configtable.MemoryTable;
import com.galvatro.keys.DeviceImageBuilder;

import java.awt.Component;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.text.JTextComponent;

/**
 * Class representing a NvParams panel - its components with listeners.
 */
public class NvParamsPanel extends AbstractMemoryPanel implements ImportableMemory, ModuleHolder {

    /**
     * This name is looked up in the partition table and appears in log and warning text.
     */
    private static String PARTITION_NAME = "NVMS_PARAM_PART";
    QspiToolPanel form;

    /**
     * This stays -1 until readPartitionAddress finds the partition.
     */
    private int partitionAddress = -1;
    private boolean rawMode = false;

    /** Total length of the NV params table in bytes. */
    static int totalLength = 0;
    
    /** Keeper of nv params fields. */
    private Object[][] rows = null;

    /**
     * Default constructor for the class NvParamsPanel.
     */
    public NvParamsPanel() {
        super(ToolType.QSPIN, MemoryType.SPI);
        initUi();
        // form is built in initUi before setContent. refresh runs last, so filling the address
        // field already reaches AddressListener. It does nothing while partitionAddress is -1.
        setScrollContent(form);
        refresh();
    }

    /**
     * Initialize the GUI components.
     */
    private void initUi() {
        form = new QspiToolPanel();

        // add references to primary buttons
        primaryItems.add(form.getConnectButton());

        // add references to secondary buttons
        secondaryItems.add(form.getReadButton());
        secondaryItems.add(form.getBurnButton());
        secondaryItems.add(form.getExportButton());

        // disable all buttons
        for (int i = 0; i < primaryItems.size(); i++) {
            primaryItems.get(i).setEnabled(false);
        }
        for (int i = 0; i < secondaryItems.size(); i++) {
            secondaryItems.get(i).setEnabled(false);
        }

        // refreshView sets rows and totalLength, which createTableFromData checks incoming data
        // against.
        refreshView();
        initComponents();
    }
    
    @Override
    protected void refreshView() {
        rows = readRows();
        // rows must be assigned first, because getTableLength reads it. totalLength is static, so
        // the panel that refreshes last sets it for every instance.
        totalLength = getTableLength();
        MemoryTable createTable =
                MemoryTable.createTable(rows, this);
        form.setMemoryTable(createTable);
    }
    
    @Override
    public final Object[][] readRows() {
        ArrayList<Object[]> rowFields = new ArrayList<>();
        ArrayList<String> headFields = new ArrayList<>();
        ArrayList<FieldType> fieldTypes = new ArrayList<>();
        ArrayList<Object[]> cellOptions = new ArrayList<>();
        ArrayList<String[]> values = new ArrayList<>();
        ArrayList<String[]> flagValues = new ArrayList<>();
        OtpTableIo.parseConfigFile(rowFields, headFields, fieldTypes, cellOptions, values, flagValues, "qspi_nvparams",
                false, -1, "Configuration Script");

        // The array has ten columns: 0-3 come from the config row, 4 holds the parsed values, 5
        // config entry 4, 6 the invalid flag (false), 7 the field type, 8 cell options, and 9 flag
        // values. Columns 4 to 9 are filled only for config rows with at least five entries.
        Object[][] rows = new Object[rowFields.size()][10];
        for (int i = 0; i < rowFields.size(); i++) {
            for (int j = 0; j < rowFields.get(i).length; j++) {
                if (j == 0) {
                    rows[i][0] = rowFields.get(i)[j];
                }
                if (j == 1) {
                    rows[i][1] = rowFields.get(i)[j];
                }
                if (j == 2) {
                    rows[i][2] = rowFields.get(i)[j];
                }
                if (j == 3) {
                    rows[i][3] = rowFields.get(i)[j];
                }
                if (j == 4) {
                    rows[i][4] = values.get(i);
                }
                if (j == 4) {
                    rows[i][5] = rowFields.get(i)[j];
                }
                if (j == 4) {
                    rows[i][6] = false;
                }
                if (j == 4) {
                    rows[i][7] = fieldTypes.get(i);
                }
                if (j == 4) {
                    rows[i][8] = cellOptions.get(i);
                }
                if (j == 4) {
                    rows[i][9] = flagValues.get(i);
                }
            }
        }

        return rows;
    }
    
    @Override
    public final int getTableLength() {
        int sum = 0;
        for (int i = 0; i < rows.length; i++) {
            // Each field takes its declared length plus one trailing invalid byte. For example,
            // lengths 4 and 2 give 5 + 3 = 8 bytes. The result is a byte count, and refreshView
            // stores it in totalLength.
            sum = sum + Integer.parseInt((String) rows[i][1]) + 1;
        }
        return sum;
    }

    @Override
    protected void initComponents() {
        form.getWarningPanel().setVisible(false);

        // create array of buttons to enable on valid address
        Object[] allButtons = {form.getReadButton(), form.getBurnButton()};

        // address input verifier
        ErrorBalloonVerifier addrVerifier = null;
        if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)
                || AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
            List<Integer[]> addrList = new ArrayList<>();

            TreeMap<Integer, ? extends Map.Entry<String, Integer>> partitionMap;
            if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
                partitionMap = AbstractMain.getFamilyResources().getOqspiRegions();
            } else {
                partitionMap = AbstractMain.getFamilyResources().getEflashRegions();
            }
            // The image builder reads and writes the memory these ranges belong to.
            ((DeviceImageBuilder) memoryAccessor)
                    .setMemoryType(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) ? "OQSPI" : "EFLASH");
            for (Iterator<Integer> it = partitionMap.keySet().iterator(); it.hasNext();) {
                Integer ind = it.next();
                Integer partSize = partitionMap.get(ind).getValue();

                // Each partition allows a range from its start to start plus size. For example,
                // key 0x1000 with size 0x800 gives 0x1000 to 0x1800.
                addrList.add(new Integer[] {ind, ind + partSize});
            }
            addrVerifier = new RangeListValidator(form.getAddressInput(), "Address", 
                    true, addrList, allButtons, Radix._16);
        } else {
            // Other chip families accept any hex address.
            addrVerifier = new HexValidator(form.getAddressInput(), null, -1);
        }
        form.getAddressInput().setInputVerifier(addrVerifier);
        // Every address edit re-runs the verifier and refreshes the partition warning.
        form.getAddressInput().getDocument().addDocumentListener(new AddressListener(this));

        // listen for connect clicks
        form.getConnectButton().addActionListener(new ResetQspiListener(this));
        // listen for read clicks
        form.getReadButton().addActionListener(new AddressQspiListener(this));
        // listen for burn clicks
        form.getBurnButton().addActionListener(new BurnQspiListener(this));
        // listen for importing clicks
        form.getImportButton().addActionListener(new ImportQspiListener(this));
        // listen for exporting clicks
        form.getExportButton().addActionListener(new ExportQspiListener(this));
    }

    @Override
    public boolean setContent(HexFile hexFile) {
        // Every hex file is accepted.
        return true;
    }

    @Override
    public void writeData(byte[] data, int address, boolean isPattern) {
        // remove pre-processing
        rawMode = isPattern;
        // rawMode turns off the byte reordering in createTableFromData for a hex file's rows (a binary
        // file holds the bytes as the memory does), and is reset right after.
        setTableData(data, address, false, true);
        rawMode = false;
    }

    /**
     * Forgets the NVMS_PARAM_PART address, so the next readPartitionAddress reads the partition table again.
     */
    public void clearCache() {
        partitionAddress = -1;
    }

    /**
     * Reads the address of the NVMS_PARAM_PART and offsets it in the panel.
     */
    public void readPartitionAddress() {
        // The partition table is read only until the partition is found. A found address is then
        // kept until clearCache.
        if (partitionAddress >= 0) {
            // address already read
            return;
        }

        PartitionManager pm = (PartitionManager) AbstractMemoryDevice.createFor(ToolType.PART);
        byte[] data = pm.readPartitionTable(true);
        if (data != null) {
            // non-empty partition table
            Object[][] partTable = pm.parsePartitionTable(data);
            if (partTable != null) {
                ArrayList<Integer> addresses = pm.findPartition(partTable, pm.getBlockSize(), PARTITION_NAME);
                if (addresses != null) {
                    // Only the first matching partition is used.
                    partitionAddress = addresses.get(0);
                    LogBuffer.log(ToolType.QSPIN, Severity.Info, PARTITION_NAME + " address in partition table is "
                            + String.format("0x%08X.", partitionAddress));

                    updateAddressLabel();
                } else {
                    // If there is no partition table, no parsed table, or no matching partition,
                    // the warning stays hidden and partitionAddress stays -1. The next call
                    // therefore reads again.
                    form.getWarningPanel().setVisible(false);
                }
            } else {
                form.getWarningPanel().setVisible(false);
            }
        } else {
            form.getWarningPanel().setVisible(false);
        }
    }

    /**
     * Shows a warning with the address read from the partition table
     * when it differs from the input address.
     */
    final void updateAddressLabel() {
        // Nothing is shown until readPartitionAddress has found the partition.
        if (partitionAddress >= 0) {

            // get address from input
            int inputAddress = -1;
            String inputAddressStr = form.getAddressInput().getText();
            if (inputAddressStr.toLowerCase().startsWith("0x")) {
                inputAddressStr = inputAddressStr.substring(2);
            }
            try {
                // The input is hex with an optional 0x prefix. Unparsable text leaves inputAddress
                // at -1.
                inputAddress = Integer.parseInt(inputAddressStr, 16);
            } catch (NumberFormatException e) {
                // do nothing
            }

            // display warning if partition address != input address
            int partitionAddressOffsetted = partitionAddress;

            if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {

                TreeMap<Integer, ? extends Map.Entry<String, Integer>> partitionMap;

                partitionMap = AbstractMain.getFamilyResources().getOqspiRegions();

                // TreeMap keys are sorted, so ind[0] is the lowest partition start and the address
                // is offset by it. For example, 0x3000 with lowest key 0x1000 gives 0x4000. An
                // empty map throws here.
                Integer ind[] = partitionMap.keySet().toArray(new Integer[partitionMap.keySet().size()]);
                partitionAddressOffsetted += ind[0];
            } else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {

                TreeMap<Integer, ? extends Map.Entry<String, Integer>> partitionMap;

                partitionMap = AbstractMain.getFamilyResources().getEflashRegions();

                Integer ind[] = partitionMap.keySet().toArray(new Integer[partitionMap.keySet().size()]);
                partitionAddressOffsetted += ind[0];
            }

            // The status text and warning appear only while the input differs from the offset
            // partition address.
            if (inputAddress != partitionAddressOffsetted) {

                form.getStatusLabel().setText(
                        PARTITION_NAME + " address is " + String.format("0x%08X", partitionAddressOffsetted));
                form.getWarningPanel().setVisible(true);
            } else {
                form.getWarningPanel().setVisible(false);
            }
        }
    }

    @Override
    public MemoryTable createTableFromData(byte[] data, int addr, boolean isPattern) {
        // The buffer must hold exactly every field plus its one-byte invalid marker (see
        // getTableLength). Any other length yields null and no table is built.
        if (data.length != getTotalLength()) {
            // invalid data length
            return null;
        }

        int currAddress = addr;
        int offset = 0;
        byte[] bytes;

        // -1 means no flag value matched. Only FLAG rows with chip detection set an index.
        int[] dropSelec = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            dropSelec[i] = -1;
        }

        for (int i = 0; i < rows.length; i++) {

            bytes = new byte[Integer.parseInt((String) rows[i][1])];

            final FieldType fieldType = (FieldType) rows[i][7];

            if (i > 0) {
                // A row's address follows the previous row's data and its invalid byte. For
                // example, a 4-byte field at 0x100 puts the next row at 0x105.
                currAddress = currAddress + Integer.parseInt((String) rows[i - 1][1]) + 1;
            }

            for (int j = 0; j < bytes.length; j++) {
                bytes[j] = data[offset++];
            }

            // reverse the byte order of numeric fields
            if (!rawMode && (fieldType.equals(FieldType.INTEGER) ||
                    fieldType.equals(FieldType.SIGNED_INTEGER) ||
                    fieldType.equals(FieldType.FLAG))) {
                // Unless rawMode is set (by writeData), numeric and flag fields are reordered
                // here. For example, stored bytes 34 12 give "1234" hex, which is 4660 for an
                // INTEGER.
                bytes = FlashUtils.reverseBytesInChunks(bytes, bytes.length);
            }

            // extract value field - the data contained in the row
            String value = "";
            String[] flagNames = null;

            if (fieldType.equals(FieldType.INTEGER)) {
                for (int j = 0; j < bytes.length; j++) {
                    value += String.format("%02X", bytes[j]);
                }
                // This is read as unsigned, so bytes FF FF give 65535.
                BigInteger bigValue = new BigInteger(value, 16);
                value = bigValue.toString();
            } else if (fieldType.equals(FieldType.SIGNED_INTEGER)) {
                // This is read as two's complement, so bytes FF FE give -2.
                value = new BigInteger(bytes).toString();
            } else if (fieldType.equals(FieldType.STRING)
                    || fieldType.equals(FieldType.EMPTY)) {
                for (int j = 0; j < bytes.length; j++) {
                    value += String.format("%02X", bytes[j]);
                }
            } else if (fieldType.equals(FieldType.FLAG)) {
                // if flagnames are configured, show them in the row for
                // programming
                value = DeviceUtils.bytesToHex(bytes);
                
                if (AbstractMain.isChipDetectEnabled()) {
                    String auxValue = "";
                    for (int j = 0; j < bytes.length; j++) {
                        auxValue += String.format("%02X", bytes[j]);
                    }
                    BigInteger bigValue = new BigInteger(auxValue, 16);

                    String[] auxFlagNames = (String[]) rows[i][9];

                    for (int k = 0; k < auxFlagNames.length; k++) {
                        // Blank flag values are skipped. The comparison is numeric, so a flag
                        // value "10" matches bytes 00 0A.
                        if (!auxFlagNames[k].equals("")
                                && bigValue.compareTo(new BigInteger(auxFlagNames[k])) == 0) {
                            dropSelec[i] = k;
                            break;
                        }
                    }

                    flagNames = (String[]) rows[i][5];

                    String[] flagNamesAux = (String[]) rows[i][5];
                    // After this block the name list starts with a blank entry only when the read
                    // value matches none of the flag values. A matched value drops an existing
                    // leading blank. An unmatched one gets a blank prepended and selection 0.
                    boolean skipOriginalIndex = flagNamesAux[0].equals("");
                    if (dropSelec[i] != -1) {

                        // the value has been found in flag names

                        if (skipOriginalIndex) {
                            flagNames = new String[flagNamesAux.length - 1];

                            for (int k = 1; k < flagNamesAux.length; k++) {
                                flagNames[k - 1] = flagNamesAux[k];
                            }
                        }
                    } else {
                        // the value is not found in flag names
                        dropSelec[i] = 0;
                        
                        if (!skipOriginalIndex) {
                            flagNames = new String[flagNamesAux.length + 1];

                            flagNames[0] = "";

                            for (int k = 0; k < flagNamesAux.length; k++) {
                                flagNames[k + 1] = flagNamesAux[k];
                            }
                        }
                    }
                }
            }

            // extract invalid bit - the last byte of the written data
            byte invalidByte = data[offset++];

            // add field to rows.
            rows[i][0] =
                    new HexNumber(currAddress);
            // rows is updated in place, so columns 0, 5 and 6 keep the last loaded data. FLAG rows
            // with chip detection keep a name array here, which extractRows and getImportedData
            // read back as String[].
            rows[i][5] = flagNames != null ? flagNames : value;
            // With chip detection the marker becomes a boolean that is true only for 0x00.
            // Otherwise the raw byte is kept as hex text, e.g. "FF".
            rows[i][6] = (AbstractMain.isChipDetectEnabled()) ? (((invalidByte & 0xff)) == 0)
                    : DeviceUtils.bytesToHex(new byte[] {invalidByte});
        }

        return MemoryTable.createTable(rows, this);
    }

    @Override
    public void fillTable(MemoryTable table, Object[][] rows) {
        // add verifiers for editable value fields
        JTextComponent[] flagFields = new JTextComponent[rows.length];
        // The value column is the second to last one. An empty rows array throws here.
        int editorColumn = rows[0].length - 2;
        for (int i = 0; i < rows.length; i++) {
            if ((rows[i][editorColumn]) instanceof String) {
                flagFields[i] = (JTextComponent) table.getCellEditor(i, editorColumn)
                        .getTableCellEditorComponent(table, table.getValueAt(i, editorColumn), false, i, editorColumn);

                final FieldType fieldType = (FieldType) table.getRowInfos().get(i);

                int length = Integer.parseInt((String) table.getValueAt(i, 1));
                // upper bound for a value of length bytes
                BigInteger uInt = new BigInteger("2").pow(8 * length);

                Object[] allButtons = {form.getBurnButton()};
                if (fieldType.equals(FieldType.STRING)) {
                    flagFields[i].setInputVerifier(new HexValidator(flagFields[i], allButtons, length * 2));
                } else if (fieldType.equals(FieldType.INTEGER)) {

                    flagFields[i].setInputVerifier(
                            new BigIntegerRangeValidator(flagFields[i], "Decimal value only",
                                    true, new BigInteger("0"), true, uInt.subtract(BigInteger.ONE), allButtons));
                } else if (fieldType.equals(FieldType.SIGNED_INTEGER)) {

                    // The signed bounds are minus half the unsigned bound and half of it less
                    // one, e.g. -32768 and 32767 for 2 bytes.
                    BigInteger max = uInt.divide(new BigInteger("2"));
                    BigInteger min = max.multiply(new BigInteger("-1"));
                    max = max.subtract(BigInteger.ONE);

                    flagFields[i].setInputVerifier(
                            new BigIntegerRangeValidator(flagFields[i], "Decimal value only",
                                    true, min, true, max, allButtons));
                }

                // verify inputted data
                final JTextComponent verifiedField = flagFields[i];
                if (verifiedField.getInputVerifier() != null) {
                    // Only rows that received a verifier are re-checked on every edit.
                    verifiedField.getDocument().addDocumentListener(new VerifyDocumentListener(this, verifiedField));
                }
            }
        }
    }
    /**
     * Returns <code>true</code> if the fields are valid
     * or <code>false</code> otherwise.
     * @return <code>true</code> if the fields are valid
     * or <code>false</code> otherwise.
     */
    @Override
    public final boolean areValuesValid() {
        // validate all editable fields
        MemoryTable memTable = getForm().getTable();
        int column = memTable.getColumnCount() - 2;
        for (int r = 0; r < memTable.getRowCount(); r++) {

            final FieldType fieldType =
                    (FieldType) rows[r][7];

            String val = (String) memTable.getValueAt(r, column);

            // check if the field is blank
            if (val.matches("\\s*") && !fieldType.equals(FieldType.EMPTY)) {
                LogBuffer.log(type, Severity.Error, "Blank value found at address "
                        + memTable.getValueAt(r, 0));
                return false;
            }

            Component editorComponent =
                    memTable.getCellEditor(r, column).getTableCellEditorComponent(memTable,
                            memTable.getValueAt(r, column), false, r, column);
            if (editorComponent instanceof JTextComponent) {
                JTextComponent flagField = (JTextComponent) editorComponent;
                // check if the field is invalid (according to its field
                // verifier)
                if (flagField.getInputVerifier() != null
                        && !flagField.getInputVerifier().verify(flagField)) {
                    LogBuffer.log(type, Severity.Error, "Invalid value "
                            + flagField.getText() + " at address " + memTable.getValueAt(r, 0));
                    return false;
                }

                if (fieldType.equals(FieldType.INTEGER)
                        || fieldType.equals(FieldType.SIGNED_INTEGER)) {
                    int length = Integer.parseInt((String) memTable.getValueAt(r, 1));
                    BigInteger val2 = new BigInteger(val);
                    // max sized hex value of length bytes
                    BigInteger uInt = new BigInteger("2").pow(8 * length);

                    // Signed values range from minus half the bound to half the bound less one,
                    // so for one byte any value from -128 to 127 passes.
                    BigInteger min = new BigInteger("0");
                    if (fieldType.equals(FieldType.SIGNED_INTEGER)) {
                        uInt = uInt.divide(new BigInteger("2"));
                        min = uInt.negate();
                    }

                    // The bound itself fails; for a 1-byte INTEGER, 255 is the largest value.
                    if (val2.compareTo(min) < 0
                            || val2.compareTo(uInt) >= 0) {
                        LogBuffer.log(type, Severity.Error,
                                "Invalid value at address "
                                        + memTable.getValueAt(r, 0) + ".");
                        return false;
                    }
                }
            }
        }

        // stop editing the table after validating
        // otherwise the flash may be programmed without saving
        // the last edited cell
        if (memTable.isEditing()) {
            memTable.getCellEditor().stopCellEditing();
        }

        return true;
    }

    /**
     * Takes the programmed table in the GUI and converts it to a rows structure
     * String[][] rows.
     * 
     * @param table
     *            the table that needs to be converted
     * @return rows in the form of a structure String[][] { {field1_name,
     *         field1_value}, .... }
     */
    @Override
    public String[][] extractRows(MemoryTable table) {
        String[][] fieldList = new String[table.getRowCount()][2];
        for (int i = 0; i < table.getRowCount(); i++) {

            final FieldType fieldType =
                    (FieldType) rows[i][7];

            fieldList[i][0] = table.getValueAt(i, 0).toString();
            String temp = "";
            // hex string of specified length - extract bits that fit in length
            // needed for signed and integer values where a specified length is
            // not
            // the same with the input length in bits
            if (fieldType == FieldType.INTEGER || fieldType == FieldType.SIGNED_INTEGER) {

                // The mask keeps only the low bytes of the field, so negative values come out in
                // two's complement. For example, -1 in 2 bytes gives "FFFF", zero-padded to 2 hex
                // digits per byte.
                int length = 2 * Integer.parseInt(table.getValueAt(i, 1).toString());
                String bitMask = "";
                // bitmask with all '1's on length bits
                for (int j = 0; j < length; j++) {
                    bitMask += "F";
                }

                // apply bitmask
                temp = String.format(
                        "%0" + length + "X",
                        (new BigInteger(table.getValueAt(i, 5).toString(), 10))
                                .and(new BigInteger(bitMask, 16)));
            } else if (fieldType == FieldType.STRING
                    || fieldType == FieldType.EMPTY) {
                // Hex text is padded on the right with '0' to 2 digits per byte, e.g. "AB" in 2
                // bytes gives "AB00".
                temp = FlashUtils.padRight(
                        table.getValueAt(i, 5).toString(),
                        2 * Integer.parseInt(table.getValueAt(i, 1).toString()),
                        "0");
            } else if (fieldType == FieldType.FLAG) {

                temp = table.getValueAt(i, 5).toString();

                if (AbstractMain.isChipDetectEnabled()) {
                    int length = 2 * Integer.parseInt(table.getValueAt(i, 1).toString());
                    String[] flags = (String[]) rows[i][5];
                    for (int j = 0; j < flags.length; j++) {
                        // The selected name is mapped to the flag value at the same index and
                        // written as zero-padded hex.
                        if (table.getValueAt(i, 5).equals(flags[j])) {
                            String[] flagValues = (String[]) rows[i][9];
                            int index = j + flagValues.length - flags.length;
                            if (index >= 0) {
                                temp = String.format(
                                        "%0" + length + "X",
                                        new BigInteger(flagValues[index], 10));
                            }
                            break;
                        }
                    }
                }
            }

            // append the invalid bit
            if (table.getValueAt(i, 6).toString().equalsIgnoreCase("false")) {
                // Unchecked ("false") writes FF and checked ("true") writes 00, matching
                // createTableFromData, where 00 reads as true. Any other text is appended as it
                // stands.
                temp += "FF";
            } else if (table.getValueAt(i, 6).toString().equalsIgnoreCase("true")) {
                temp += "00";
            } else {
                temp += table.getValueAt(i, 6).toString();
            }

            fieldList[i][1] = temp;
        }

        return fieldList;
    }
    /**
     * Retrieves the imported data as an array of bytes.
     * @return <code>byte[]</code> data from fields
     */
    @Override
    public byte[] getImportedData() {

        MemoryTable memTable = getForm().getTable();

        // list to keep header data
        ArrayList<Byte> headerList = new ArrayList<>();

        for (int i = 0; i < memTable.getRowCount(); i++) {

            final FieldType fieldType =
                    (FieldType) rows[i][7];

            String temp = "";
            // hex string of specified length - extract bits that fit in length
            // needed for signed and integer values where a specified length is
            // not
            // the same with the input length in bits
            if (fieldType == FieldType.INTEGER || fieldType == FieldType.SIGNED_INTEGER) {

                int length = 2 * Integer.parseInt(memTable.getValueAt(i, 1).toString());
                String bitMask = "";
                // bitmask with all '1's on length bits
                for (int j = 0; j < length; j++) {
                    bitMask += "F";
                }

                // apply bitmask
                temp = String.format(
                        "%0" + length + "X",
                        (new BigInteger(memTable.getValueAt(i, 5).toString(), 10))
                                .and(new BigInteger(bitMask, 16)));
            } else if (fieldType == FieldType.STRING
                    || fieldType == FieldType.EMPTY) {
                temp = FlashUtils.padRight(
                        memTable.getValueAt(i, 5).toString(),
                        2 * Integer.parseInt(memTable.getValueAt(i, 1).toString()),
                        "0");
            } else if (fieldType == FieldType.FLAG) {

                temp = memTable.getValueAt(i, 5).toString();

                if (AbstractMain.isChipDetectEnabled()) {

                    int length = 2 * Integer.parseInt(memTable.getValueAt(i, 1).toString());
                    String[] flags = (String[]) rows[i][5];

                    for (int j = 0; j < flags.length; j++) {
                        if (memTable.getValueAt(i, 5).equals(flags[j])) {
                            // After createTableFromData adds or drops a leading blank name, column
                            // 9 and the flag name list can differ in length by one. In that case
                            // the index into column 9 is shifted by the length difference. Equal
                            // lengths mean no shift.
                            int offset = ((String[]) rows[i][9]).length - flags.length;
                            if (j + offset >= 0) {
                                temp = String.format(
                                        "%0" + length + "X",
                                        new BigInteger(((String[]) rows[i][9])[j + offset], 10));
                            }
                            break;
                        }
                    }
                }
            }

            // turn each row to array of characters
            char[] charRow = temp.toCharArray();

            // reverse the byte order of numeric fields
            if (fieldType.equals(FieldType.INTEGER)
                    || fieldType.equals(FieldType.SIGNED_INTEGER)
                    || fieldType.equals(FieldType.FLAG)) {
                // Hex digit pairs are swapped end to end to store the field least significant byte
                // first, e.g. "1234" becomes "3412".
                charRow = FlashUtils.reverseCharPairs(charRow);
            }
            // The invalid byte is appended as it stands, e.g. "FF" or "00".
            String invalidBit = memTable.getValueAt(i, 6).toString();
            if (memTable.getValueAt(i, 6).toString().equalsIgnoreCase("false")) {
                invalidBit = "FF";
            } else if (memTable.getValueAt(i, 6).toString().equalsIgnoreCase("true")) {
                invalidBit = "00";
            }

            // append the invalid bit
            charRow = (new String(charRow) + invalidBit).toCharArray();

            // convert data to array of bytes
            byte[] byteData = FlashUtils.hexStringToBytes(new String(charRow));

            // add this row to the full headerList
            for (int j = 0; j < byteData.length; j++) {
                headerList.add(new Byte(byteData[j]));
            }
        }

        // convert headerList to array of bytes
        byte[] headerBytes = new byte[headerList.size()];
        for (int i = 0; i < headerList.size(); i++) {
            headerBytes[i] = headerList.get(i);
        }

        return headerBytes;
    }

    /**
     * Encodes the byte data of all rows of the table.
     * @param bytes data to be encoded
     * @return encoded data
     */
    public byte[] encodeBytes(byte[] bytes) {

        int offset = 0;

        MemoryTable memTable = getForm().getTable();

        ArrayList<Byte> headerList = new ArrayList<>();

        for (int i = 0; i < memTable.getRowCount(); i++) {

            int length = Integer.parseInt((String) memTable.getValueAt(i, 1));

            byte[] data = new byte[length];
            for (int j = 0; j < length; j++) {
                // bytes holds each field followed by its invalid byte. It must be at least
                // getTotalLength() long, or this throws ArrayIndexOutOfBoundsException.
                data[j] = bytes[offset++];
            }

            final FieldType fieldType =
                    (FieldType) rows[i][7];

            // reverse the byte order of numeric fields
            if (fieldType.equals(FieldType.INTEGER)
                    || fieldType.equals(FieldType.SIGNED_INTEGER)
                    || fieldType.equals(FieldType.FLAG)) {
                data = FlashUtils.reverseBytesInChunks(data, 8);
            }

            // The field's bytes go first. The invalid byte after them is copied unchanged.
            for (int j = 0; j < data.length; j++) {
                headerList.add(data[j]);
            }

            // add the invalid fuse byte
            headerList.add(bytes[offset++]);
        }

        // convert headerList to array of bytes
        byte[] headerBytes = new byte[headerList.size()];
        for (int i = 0; i < headerList.size(); i++) {
            headerBytes[i] = headerList.get(i);
        }

        return headerBytes;
    }

    /**
     * Takes the programmed table in the GUI and converts it to a rows structure
     * {row1[] = {field1_name,field1_value...},...}.
     * 
     * @param memTable
     *            The table element read from the GUI
     * @return Object[][] rows in the form of a structure Object[][]
     */
    public Object[][] toRows(MemoryTable memTable) {

        int rowCount = memTable.getRowCount();
        int columnCount = memTable.getColumnCount();
        Object[][] rows = new Object[rowCount][columnCount];

        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                if (j == 1) {
                    // The length shown here counts the trailing invalid byte, so "4" becomes "5".
                    rows[i][j] = (new Integer(Integer.parseInt(
                            (String) memTable.getValueAt(i, j)) + 1)).toString();
                } else if (j == 5) {

                    // this.rows supplies the field types; the local rows is the result being
                    // built.
                    final FieldType fieldType = (FieldType) this.rows[i][7];

                    if (fieldType == FieldType.INTEGER || fieldType == FieldType.SIGNED_INTEGER) {

                        int length = 2 * Integer.parseInt(memTable.getValueAt(i, 1).toString());
                        String bitMask = "";
                        // bitmask with all '1's on length bits
                        for (int k = 0; k < length; k++) {
                            bitMask += "F";
                        }

                        // apply bitmask
                        rows[i][j] = String.format(
                                "%0" + length + "X",
                                (new BigInteger(memTable.getValueAt(i, j).toString(), 10)).and(new BigInteger(bitMask, 16)));
                    } else if (fieldType == FieldType.STRING
                            || fieldType == FieldType.EMPTY) {
                        rows[i][j] = FlashUtils.padRight(
                                (String) memTable.getValueAt(i, j),
                                2 * Integer.parseInt((String) memTable.getValueAt(i, 1)),
                                "0");
                    } else if (fieldType == FieldType.FLAG) {

                        rows[i][j] = memTable.getValueAt(i, j).toString();

                    }

                    // append the invalid bit
                    String invalidBit = memTable.getValueAt(i, 6).toString();
                    if (invalidBit.equalsIgnoreCase("false")) {
                        invalidBit = "FF";
                    } else if (invalidBit.equalsIgnoreCase("true")) {
                        invalidBit = "00";
                    }
                    rows[i][j] = rows[i][j] + invalidBit;

                } else {
                    rows[i][j] = memTable.getValueAt(i, j);
                }
            }
        }

        return rows;
    }

    /**
     * Getter method for <code>form</code>.
     * @return <code>form</code>
     */
    public QspiToolPanel getForm() {
        return form;
    }

    @Override
    public int getMemorySize() {
        return ModuleHolder.super.getMemorySize();
    }
    
    @Override
    public void setContent(ProjectXml project) {
        HashMap<SettingKey, String> settings = new HashMap<>();
        
        settings.put(SettingKey.QSPIN_Address, form.getAddressInput().getText());
        settings.put(SettingKey.QSPIN_PathToImportFile, getFilePath());
        settings.put(SettingKey.QSPIN_PathToExportFile, getExportPath());
        
        project.writeSection(type, settings);
    }
    
    @Override
    protected void refresh() {
        ProjectXml configCache = AbstractMain.getConfigCache();
        
        String addrDefault = (String) AbstractMain.getFamilyResources()
                .getDefaults(AbstractMain.getChipName(), 
                        AbstractMain.getChipFamily()).get("QSPI_NVPARAMS_START_ADDRESS");
        
        String sAddr = (String) configCache.getValues().get(SettingKey.QSPIN_Address);
        // A saved address takes precedence over the chip's default start address.
        form.getAddressInput().setText(sAddr != null ? sAddr : addrDefault);
        
        setFilePath((String) configCache.getValues().get(SettingKey.QSPIN_PathToImportFile));
        setExportPath((String) configCache.getValues().get(SettingKey.QSPIN_PathToExportFile));
    }

    public int getTotalLength() {
        return totalLength;
    }

    @Override
    public TableView getPanel() {
        return getForm();
    }

}
