/*
 * Shows the OTP memory layout as a register tree and fills its value column with bytes read from
 * the device. The layout rows come from OtpTableIo.parseConfigFile. When the user has defined OTP
 * areas in `rows`, the layout is cut into one group per area and each area is read on its own;
 * otherwise the whole layout is read in one piece. Bytes of "Configuration Script" sections are
 * parsed by CsSpecParser and expanded into one row per command. Some state is shared across calls:
 * buildTreeModel (run by refreshView) sets offsetMap and totalSize, which rebuildOtpData and
 * applyData rely on later. The panel also checks area definitions, exports the visible tree as
 * aligned text, and builds sample images.
 */
package com.torradex;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.FieldType;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.HexValidator;
import com.Framework.MemoryType;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.ai.configtable.MemoryTable;
import com.ai.grid.register.PropertyNode;
import com.ai.grid.register.PropertyTreeModel;
import com.ai.grid.register.RegisterPopupTable;
import com.selratix.AbstractMemoryPanel;
import com.selratix.TableView;
import com.m.config.CsSpecParser;
import com.m.config.RegisterEntry;
import com.m.config.TrimCalibrationEntry;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.project.ProjectXml;
import com.pridarix.OtpTableIo;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * Panel that shows the OTP layout as a register table and lets the user define OTP areas.
 */

public class OtpLayoutPanel extends AbstractMemoryPanel {

    /**
     * Two spaces are added after every exported cell as padding, and once more per nesting level
     * in front of column 0 text.
     */
    protected final static String INDENT = " ".repeat(2);

    OtpEditPanel controls;
    /**
     * Kept so the listeners created in fillTable can be given the panel.
     */
    OtpLayoutPanel self;
    /**
     * The area table has one row per area: enable flag, area number, start hex, end hex and extra
     * label text. Addresses are blank by default, so collectOtpAreas returns nothing and the whole
     * layout is read at once.
     */
    Object[][] rows = {{true, "1", "", "", "", ""},
                       {true, "2", "", "", "", ""},
                       {true, "3", "", "", "", ""},
                       {true, "4", "", "", "", ""}};

    /* Methods & Constructors */

    public OtpLayoutPanel() {
        // Registers this panel under the OP tool type for OTP memory; `type`, used for logging and
        // project sections, comes from this superclass.
        super(ToolType.OP, MemoryType.OTP);

        self = this;
        // controls must exist before initialize, because populateFields and initComponents write
        // into it.
        controls = new OtpEditPanel();
        initialize();

        setScrollContent(controls);

        // Loads the saved export path from the configuration cache.
        refresh();
    }

    private void initialize() {

        // Start and size depend on the current chip and family; validateAreas and getOtpEnd bound
        // area addresses with them.
        otpStart = AbstractMain.getFamilyResources().getIntValue("OTP_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
        otpSize = AbstractMain.getFamilyResources().getIntValue("OTP_SIZE", AbstractMain.getChipName(), AbstractMain.getChipFamily());

        // The parser must exist before populateFields, which reads its versions and builds the
        // first table through refreshView.
        createConfig();
        populateFields();
        initComponents();
    }

    private void createConfig() {
        // applyData later uses this parser to turn Configuration Script bytes into command rows.
        config = new CsSpecParser("OP");
    }

    private void populateFields() {
        // Each version label is set only when a value exists; otherwise the control keeps its
        // current text.
        if (config.getSpecVersion() != null) {
            controls.getCsSpecValue().setText(config.getSpecVersion());
        }

        if (config.getRegistry() != null && config.getRegistry().getVersion() != null) {
            controls.getRegisterValue().setText(config.getRegistry().getVersion());
        }

        if (AbstractMain.getOtpVersion() != null) {
            controls.getOtpLayoutValue().setText(AbstractMain.getOtpVersion());
        }

        refreshView();

        // The edit button is shown only for the DA1459x chip family.
        boolean isDa1459x = AbstractMain.getChipFamily().equals(ChipFamily.DA1459x);
        controls.getEditButton().setVisible(isDa1459x);
    }

    @Override
    protected void refreshView() {
        // Each call parses the layout again and builds a new tree, so values written by applyData
        // and rows it inserted are discarded.
        PropertyTreeModel model = buildTreeModel();
        table = new RegisterPopupTable(model, this);
        // The model gets a link back to its new table.
        model.setView(table);
        controls.getTable().setViewportView(table);

        // Sets five columns to the same preferred width, so the model must have at least five
        // columns.
        table.getColumnModel().getColumn(0).setPreferredWidth(180);
        table.getColumnModel().getColumn(1).setPreferredWidth(180);
        table.getColumnModel().getColumn(2).setPreferredWidth(180);
        table.getColumnModel().getColumn(3).setPreferredWidth(180);
        table.getColumnModel().getColumn(4).setPreferredWidth(180);
    }

    @Override
    protected void initComponents() {
        // Each listener gets this panel; what it does when fired is defined in its own class.
        controls.getEditButton().addActionListener(new OpenWindowAction(this));
        controls.getConnectButton().addActionListener(new RefreshAction(this));
        controls.getReadButton().addActionListener(new ResetAction(this));
        controls.getExportButton().addActionListener(new LoadTextFileAction(this));
        controls.getRegisterFilterField().getDocument().addDocumentListener(new RegisterSearchListener(this));
        controls.getBitfieldFilterField().getDocument().addDocumentListener(new BitfieldSearchListener(this));
        controls.getCsGroupCombo().addActionListener(new SectionSelectListener(this));
        controls.getPrimaryButton().addActionListener(new ResetViewAction(this));
        controls.getSecondaryButton().addActionListener(new RegistersOnlyAction(this));
    }

    /**
     *  Read the OTP data and show it in the table. When OTP areas are defined, the data of each area is read
     *  separately and the parts are joined into one array; otherwise the whole layout is read at once.
     */

    final void rebuildOtpData() {

        // This is true when data has been applied before. applyData inserts and removes tree
        // nodes, so the tree is rebuilt first, and data is only ever applied to a freshly built
        // tree.
        boolean viewTableOnly = (this.otpData != null);

        // Holds one byte array per area, in table order. It is set to null when any area read
        // fails, so a partial result is never shown.
        ArrayList byteArrays = new ArrayList();

        // Disabled areas are included here, so their bytes are read and kept in order;
        // addAreaNodes only hides their rows.
        ArrayList otpTableRows = collectOtpAreas();

        if (otpTableRows.size() != 0) {

            ArrayList otpLastArea = new ArrayList();

            for (int i = 0; i < otpTableRows.size(); ++i) {
                // The local otpStart shadows the field; the field is reached through
                // this.otpStart.
                int otpStart = (int) ((Object[]) otpTableRows.get(i))[0];
                int otpEnd = otpStart + (int) ((Object[]) otpTableRows.get(i))[2];

                ArrayList subList = new ArrayList();

                // Each area becomes a pair [length, offset from OTP start]. For example, with an
                // OTP start of 0x1000 and an area from 0x1040 to 0x1080, the pair is [64, 64].
                subList.add(otpEnd - otpStart);
                subList.add(otpStart - this.otpStart);

                otpLastArea.add(subList);
            }

            int byteCountSum = 0;

            if (!otpLastArea.isEmpty()) {
                for (Object area : otpLastArea) {
                    byte[] areaBytes = fetchBytes((ArrayList) area);
                    // The first empty or failed area stops the loop and drops all areas read so
                    // far.
                    if (areaBytes == null || areaBytes.length == 0) {
                        byteArrays = null;
                        byteCountSum = 0;
                        break;
                    } else {
                        byteArrays.add(areaBytes);
                        byteCountSum += areaBytes.length;
                    }
                }
            }

            // The areas are packed back to back, so gaps between areas are not in otpData. Areas
            // of 64 and 32 bytes give a 96-byte array, and the second area starts at index 64.
            // This matches buildTreeModel, which lays out each area's rows one after another.
            if (byteArrays != null && byteCountSum > 0) {
                otpData = new byte[byteCountSum];
                int currentIndex = 0; // Track current position in the copied array

                for (Object byteArray : byteArrays) {
                    byte[] array = (byte[]) byteArray;
                    System.arraycopy(array, 0, otpData, currentIndex, array.length);
                    currentIndex += array.length;
                }
            }
        } else {
            ArrayList areaParams = new ArrayList();

            // Without areas, the read covers totalSize bytes from offset 0. totalSize was set by
            // computeTotalSize during the last refreshView.
            areaParams.add(totalSize);
            areaParams.add(0);

            byte[] bytes = fetchBytes(areaParams);

            if (bytes != null && bytes.length > 0) {
                otpData = new byte[bytes.length];
                otpData = Arrays.copyOfRange(bytes, 0, bytes.length);
            }
        }

        if (otpData != null) {
            // The rebuild must come before applyData, which walks the current tree's nodes.
            if (viewTableOnly) {
                refreshView();
            }
            applyData(otpData);
        }
    }

    /**
     * Runs a ReadBytesTask on a new single-thread executor and blocks the caller for up to one
     * minute. A timeout, interrupt, task failure or cancellation returns null, which
     * rebuildOtpData treats as a failed read. The finally block cancels the task, interrupting it
     * if it is still running, and shuts the executor down, so no worker thread is left behind.
     */
    private byte[] fetchBytes(ArrayList subList) {
        byte[] byteArray = null;

        ExecutorService executor = Executors.newFixedThreadPool(1);

        ReadBytesTask callable = new ReadBytesTask(this, subList);

        Future<byte[]> future = executor.submit(callable);
        try {
            byteArray = future.get(1, TimeUnit.MINUTES);
        } catch (TimeoutException | InterruptedException | ExecutionException | CancellationException ex) {
        } finally {
            future.cancel(true);
            executor.shutdown();
        }

        return byteArray;
    }

    /**
     * Turns each area row into {start, end, length, label, enabled, area number}. Rows with a
     * blank start or end are skipped, and so are rows whose end is not above their start, which
     * makes the end exclusive.
     */
    private ArrayList collectOtpAreas() {
        ArrayList res = new ArrayList();

        for (int i = 0; i < rows.length; ++i) {
            Boolean enableFlag = (rows[i][0].equals(Boolean.TRUE)) ? true : false;
            String areaName = (String) rows[i][1];
            String addrBeginStr = (String) rows[i][2];
            String addrEndStr = (String) rows[i][3];
            String additional = (String) rows[i][4];
            int addrBegin = 0;
            int addrEnd = 0;
            int otpAreaNum = 0;

            // A row with only one address is ignored here; validateAreas reports it as an error.
            if (addrBeginStr.isBlank() || addrEndStr.isBlank()) {
                continue;
            }

            // A 0x prefix is accepted in either case and removed before the hex digits are parsed.
            if (addrBeginStr.toLowerCase().startsWith("0x")) {
                addrBeginStr = addrBeginStr.substring(2);
            }

            if (addrEndStr.toLowerCase().startsWith("0x")) {
                addrEndStr = addrEndStr.substring(2);
            }

            // If the end fails to parse it stays 0 and the row is dropped by the length check. A
            // non-numeric area name only leaves the number at 0, because the addresses are parsed
            // before it.
            try {
                addrBegin = Integer.parseUnsignedInt(addrBeginStr, 16);
                addrEnd = Integer.parseUnsignedInt(addrEndStr, 16);
                otpAreaNum = Integer.parseInt(areaName);
            } catch (NumberFormatException error) {
            }

            // check for invalid range
            int length = addrEnd - addrBegin;
            // Example: start "0x1000" and end "0x1040" give a length of 0x40 (64) bytes.
            if (length <= 0) { continue; }

            // With area name 2 and extra text "boot", the label is "OTP Area 2 (boot)"; this label
            // becomes the area's heading row in buildTreeModel.
            String areaText = "OTP Area " + areaName + ((additional.length() > 0) ? " (" + additional + ")" : "");

            Object[] opt_el = {addrBegin, addrEnd, length, areaText, enableFlag, otpAreaNum};
            res.add(opt_el);
        }

        return res;
    }

    /**
     * Lists "OTP Area <name>" for every unchecked row, whether or not it has addresses. The
     * extra-text suffix used in collectOtpAreas is not added.
     */
    private ArrayList getDisabledAreaNames() {
        ArrayList res = new ArrayList();

        for (int i = 0; i < rows.length; ++i) {
            Boolean enableFlag = (rows[i][0].equals(Boolean.TRUE)) ? true : false;
            String areaName = (String) rows[i][1];

            if (!enableFlag) {
                String areaText = "OTP Area " + areaName;
                res.add(areaText);
            }
        }

        return res;
    }

    /**
     * Hides every node found under each disabled area name, and switches the model to flat display
     * when a name matches at least one node. Flat display is turned off only when no row is
     * disabled.
     */
    private PropertyTreeModel addAreaNodes(PropertyTreeModel data) {
        ArrayList disableAreaNames = getDisabledAreaNames();

        if (disableAreaNames.size() > 0) {
            for (int i = 0; i < disableAreaNames.size(); ++i) {

                ArrayList nodes = data.findNodes((String) disableAreaNames.get(i), (PropertyNode) data.getRoot(), new ArrayList(), false);
                if (nodes.size() > 0) {
                    data.setFlat(true);
                }

                for (PropertyNode node : (ArrayList<PropertyNode>) nodes) {
                    node.setVisible(false);
                }
            }
        } else {
            data.setFlat(false);
        }

        return data;
    }

    /**
     * Expand one row with the name "Configuration Script" to many rows by inserting new rows into an existing tree node.
     * The last element of the row is treated as a data.
     */
    public static PropertyNode expandScriptNodes(Object[][] rows, PropertyNode row_first, RegisterPopupTable table) {
        // Returns the last command row inserted, or null when row_first is not found or is not a
        // Configuration Script field.
        PropertyNode row_last = null;

        // This is a snapshot of the nodes taken before the loop, so nodes inserted or removed
        // below do not change what the loop visits.
        ArrayList nodes = table.getPropertyTreeModel().collectNodes(new ArrayList(), (PropertyNode) table.getPropertyTreeModel().getRoot());
        for (int i = 0; i < nodes.size(); ++i) {
            PropertyNode node = (PropertyNode) nodes.get(i);

            boolean lookupFlag = false;
            int rowsIndex = 0;

            int totalSize = 0;

            // The flag and counters are reset for every node, so only the node equal to row_first
            // is expanded.
            if (row_first.equals(node)) {
                lookupFlag = true;
            }

            if (lookupFlag && node.getFirstValue() instanceof HexNumber && node.getCategory().contains("Configuration Script") && rowsIndex < rows.length) {
                // The node's name is parsed as the section size in bytes; if it does not parse,
                // the size is 0 and the original node is never removed.
                String currentSizeStr = node.getName();
                int currentSize = 0;
                try {
                    currentSize = Integer.parseInt(currentSizeStr);
                } catch (NumberFormatException error) {
                }

                long baseAddress = node.getTarget().getValue();
                PropertyNode parent = (PropertyNode) node.getParent();

                // Each command row covers 4 bytes, and row k gets address base + 4k. Example: base
                // 0x100 and size 16 with 3 rows gives rows at 0x100, 0x104 and 0x108. The original
                // node stays behind as a 4-byte remainder at 0x10C.
                while (rowsIndex < rows.length) {
                    // The address overwrites column 0 of the caller's row array, and the new node
                    // is built from that array.
                    rows[rowsIndex][0] = new HexNumber(String.format("0x%08X", (int) (baseAddress + rowsIndex * 4)));

                    row_last = new PropertyNode(rows[rowsIndex],
                            node.getType(),
                            node.getAccess(),
                            node.getLabel(),
                            node.getOptions(),
                            parent.getRowIndex()); // use the parent row index

                    // New rows go into the parent at child indexes 0, 1, 2 and so on, with the
                    // type, access, label and options copied from the original node.
                    table.getPropertyTreeModel().insertNodeInto(row_last, parent, rowsIndex);
                    // Column 4 (the value) is set explicitly from the parsed row.
                    row_last.setValueAt(rows[rowsIndex][4], 4);

                    ++rowsIndex;
                    totalSize += 4;

                    // Once the commands fill the whole section, the original node is removed. With
                    // more commands than fit (5 commands in 16 bytes), only 4 are inserted.
                    if (totalSize == currentSize) {
                        // remove original node from the tree
                        table.getPropertyTreeModel().removeNodeFromParent(node);
                        break;
                    }
                }

                // When the commands run out first, the original node keeps the rest: its size
                // shrinks and its address moves past the inserted rows.
                if (totalSize < currentSize) {
                    node.setValueAt(String.format("%d", currentSize - totalSize), 1);
                    int offset = (int) (node.getTarget().getValue() + totalSize);
                    node.setValueAt(new HexNumber(String.format("0x%08X", offset)), 0);
                }

                if (rowsIndex == rows.length) {
                    return row_last;
                }
            }
        }

        return row_last;
    }

    /**
     * Spread the remaining data (remainingData) over the "Configuration Script" rows that follow the given row.
     */
    public static void fillRemainingData(byte[] remainingData, PropertyNode row, RegisterPopupTable table) {
        // Marking starts at the node after `row` and continues until the next field outside a
        // Configuration Script; group rows without a hex address do not end it.
        ArrayList nodes = table.getPropertyTreeModel().collectNodes(new ArrayList(), (PropertyNode) table.getPropertyTreeModel().getRoot());

        int pos = 0;
        boolean lookupFlag = false;
        for (int i = 0; i < nodes.size(); ++i) {
            PropertyNode node = (PropertyNode) nodes.get(i);

            // The given row itself is skipped; only the nodes after it are marked and filled.
            if (row.equals(node)) {
                lookupFlag = true;
                continue;
            }

            if (lookupFlag && node.getFirstValue() instanceof HexNumber && node.getCategory().contains("Configuration Script")) {
                String currentSizeStr = node.getName();
                int currentSize = 0;
                try {
                    currentSize = Integer.parseInt(currentSizeStr);
                } catch (NumberFormatException error) {
                }

                // Columns 2 and 3 are rewritten. The HTML comment loses its closing tag, gets the
                // note appended, and is closed again.
                node.setValueAt(node.getCategory() + " (remaining data)", 2);
                String oldComment = node.getComment().replace("</html>", "");
                node.setValueAt(oldComment + "<br>(data that belong to this section but <br>do not contain valid CS commands)</html>",
                                3);

                // Each node takes its size in bytes from the next unused part of remainingData. A
                // node that does not fit gets no value and does not advance pos, so a smaller node
                // after it can still be filled.
                if (pos + currentSize <= remainingData.length) {
                    node.setValueAt(FlashUtils.toHexString(Arrays.copyOfRange(remainingData, pos, pos + currentSize)),
                                    4);

                    pos += currentSize;
                }
            }

            if (lookupFlag && node.getFirstValue() instanceof HexNumber && !node.getCategory().contains("Configuration Script")) {
                lookupFlag = false;
            }
        }
    }

    private void applyData(byte[] data) {
        // The walk follows tree order. i is the read position in data, and the packed area bytes
        // from rebuildOtpData are taken in that same order.
        ArrayList nodes = table.getPropertyTreeModel().collectNodes(new ArrayList(), (PropertyNode) table.getPropertyTreeModel().getRoot());

        int i = 0;

        // Stays true after a section is parsed, so later script nodes that are not in offsetMap
        // are left to the values written by fillRemainingData and are not filled again below.
        boolean isCompressed = false;

        for (int nodeIndex = 0; nodeIndex < nodes.size(); ++nodeIndex) {
            PropertyNode node = (PropertyNode) nodes.get(nodeIndex);

            // Group and heading rows hold no address and take no bytes.
            if (!(node.getFirstValue() instanceof HexNumber)) {
                continue;
            }

            String sizeStr = node.getName();
            // The name must parse as a decimal byte count; any other text throws
            // NumberFormatException.
            int currentSize = Integer.parseInt(sizeStr);

            // Only a script node at a section start recorded by buildOffsetMap is parsed as
            // commands.
            if (node.getCategory().contains("Configuration Script") && offsetMap.containsKey(i)) {
                isCompressed = false;

                // The section length is cut at the end of data. For example, a 32-byte section
                // starting at i = 96 in 112 bytes of data uses 16 bytes.
                int sectionSize = (int) offsetMap.get(i);
                if (data.length < i + sectionSize) {
                    sectionSize = data.length - i;
                }

                byte[] part = Arrays.copyOfRange(data, i, i + sectionSize);

                // The bytes are swapped within each 4-byte word before hex conversion, so each
                // word reads in the order the parser expects.
                part = FlashUtils.reverseBytesInChunks(part, 4);

                String regsBin = DeviceUtils.bytesToHex(part);

                Object[][] rows = config.buildRows(regsBin, true);

                // A null result means the bytes did not parse, and the node falls through to the
                // plain field fill below.
                if (rows != null) {
                    isCompressed = true;
                    PropertyNode element = expandScriptNodes(rows, node, table);

                    // Example: a 24-byte section that yields 4 commands uses 16 bytes for
                    // commands. The remaining 8 bytes go to the script nodes after the last
                    // command row, and i moves on by the full 24.
                    int commandsSize = rows.length * 4;
                    int remainingLength = sectionSize - commandsSize;

                    if (remainingLength > 0) {
                        byte[] remainingData = Arrays.copyOfRange(data, i + commandsSize, i + commandsSize + remainingLength);

                        // Only INTEGER and STRING_REV fields are word-swapped; other types keep
                        // their byte order.
                        if (node.getType().equals(FieldType.INTEGER) || node.getType().equals(FieldType.STRING_REV)) {
                            remainingData = FlashUtils.reverseBytesInChunks(remainingData, 4);
                        }

                        Object[][] remainRows = Arrays.copyOfRange(rows, 0, rows.length + 1);
                        fillRemainingData(remainingData, element, table);
                    }
                    i += commandsSize + remainingLength;
                }
            }

            // The field is filled only when all its bytes are present. Otherwise it stays empty
            // and i does not move.
            if ((!node.getCategory().contains("Configuration Script") || !isCompressed)
                    && data.length >= i + currentSize) {
                byte[] part = Arrays.copyOfRange(data, i, i + currentSize);

                // As above, only INTEGER and STRING_REV fields are word-swapped before display.
                if (node.getType().equals(FieldType.INTEGER) || node.getType().equals(FieldType.STRING_REV)) {
                    part = FlashUtils.reverseBytesInChunks(part, 4);
                }

                node.setValueAt(FlashUtils.toHexString(part), 4);

                // Bytes are consumed in node order, so each field's offset is the sum of the sizes
                // of the fields before it.
                i += currentSize;
            }
        }

        // A new table is built on the same model, so the view shows the rows that were inserted
        // and removed.
        table = new RegisterPopupTable(table.getPropertyTreeModel(), this);
        table.getPropertyTreeModel().setView(table);
        controls.getTable().setViewportView(table);
        observer.updateRendererHighlights(table);

        // The CS group choices are "-" followed by the label of every node whose sixth value is a
        // TrimCalibrationEntry; exportTable treats "-" as no group filter.
        ArrayList<String> options = new ArrayList<>();
        options.add("-");

        nodes = table.getPropertyTreeModel().collectNodes(new ArrayList(), (PropertyNode) table.getPropertyTreeModel().getRoot());
        for (i = 0; i < nodes.size(); ++i) {
            PropertyNode node = (PropertyNode) nodes.get(i);
            Object[] vals = node.getValues();

            if (vals.length > 5 && vals[5] instanceof TrimCalibrationEntry) {
                String label = ((TrimCalibrationEntry) vals[5]).getLabel();
                options.add(label);
            }
        }

        controls.getCsGroupCombo().setModel(new DefaultComboBoxModel<>(options.toArray(new String[]{})));
    }

    /**
     * Build the hashmap that maps the offsets of the "Configuration Script" sections to their sizes
     */
    private void buildOffsetMap(ArrayList data) {

        // Offsets count all field bytes from the start of the unsplit layout. For example, fields
        // of 8 and 16 bytes followed by a 32-byte script section give the entry 24 -> 32.
        offsetMap = new HashMap();

        int i = 0;

        for (int rowNum = 0; rowNum < data.size(); ++rowNum) {
            Object[] registerRow = (Object[]) data.get(rowNum);

            // Rows without a hex address, such as group rows, take no space.
            if (!(registerRow[0] instanceof HexNumber)) {
                continue;
            }

            // A size that does not parse counts as 0 bytes.
            String sizeStr = (String) registerRow[1];
            int currentSize = 0;
            try {
                currentSize = Integer.parseInt(sizeStr);
            } catch (NumberFormatException error) {
            }

            if (((String) registerRow[2]).contains("Configuration Script")) {
                offsetMap.put(i, currentSize);
            }

            i += currentSize;
        }
    }

    private void computeTotalSize(ArrayList data) {
        // The field total is the read length used by rebuildOtpData when no areas are defined.
        totalSize = 0;

        for (Object obj : data) {
            Object[] registerRow = (Object[]) obj;

            if (!(registerRow[0] instanceof HexNumber)) {
                continue;
            }

            String sizeStr = (String) registerRow[1];
            int currentSize = 0;
            try {
                currentSize = Integer.parseInt(sizeStr);
            } catch (NumberFormatException error) {
            }

            totalSize += currentSize;
        }
    }

    private PropertyTreeModel buildTreeModel() {

        // parseConfigFile fills these lists. Column 0 of a row is a HexNumber address for fields
        // and something else for group rows; column 1 is the size text and column 2 the category.
        // The type, access, value and option lists have one entry per field row.
        ArrayList data = null;
        ArrayList properties = new ArrayList();
        ArrayList groupIndexes = new ArrayList();
        ArrayList ftypes = new ArrayList();
        ArrayList accessModes = new ArrayList();
        ArrayList fvalues = new ArrayList();
        ArrayList foptions = new ArrayList();

        OtpTableIo.parseConfigFile(properties,
                                   groupIndexes,
                                   ftypes,
                                   accessModes,
                                   fvalues,
                                   foptions,
                                   ToolType.OP.toString(),
                                   false,
                                   -1,
                                   "Configuration Script");

        data = properties;

        // Both must run before the area split below, which inserts rows and rewrites their sizes
        // and addresses in the same list.
        buildOffsetMap(data);
        computeTotalSize(data);

        ArrayList otpTableRows = collectOtpAreas();
        // Maps a row index to a group level: 1 marks a heading row and 2 marks a group row inside
        // an area.
        HashMap<Integer, Integer> indexMap = new HashMap<>(); // Map to store the positions of specific elements

        //  split the entire table data into parts depending on the different OTP areas
        if (otpTableRows.size() == 0) {
            // Without areas, every group row from the parser is a top-level heading.
            for (int i = 0; i < groupIndexes.size(); ++i) {
                indexMap.put((Integer) groupIndexes.get(i), 1);
            }
        } else {
            // j indexes rows in data, which grows as rows are inserted; k indexes the per-field
            // lists and advances only on field rows.
            int j = 0;
            int k = 0;

            for (int i = 0; i < otpTableRows.size(); ++i) {
                int start_addr = (int) ((Object[]) otpTableRows.get(i))[0];
                int end_addr = (int) ((Object[]) otpTableRows.get(i))[0] + (int) ((Object[]) otpTableRows.get(i))[2];

                String nodeName = (String) ((Object[]) otpTableRows.get(i))[3];

                // An area heading row is inserted, with only the area label set and the same width
                // as the row it precedes.
                Object row_artificial[] = new Object[((Object[]) data.get(j)).length];
                row_artificial[0] = nodeName;
                data.add(j, row_artificial);
                indexMap.put(j, 1); // category names
                ++j;

                int overflowSize = 0;

                int candidateLastService = 0;

                // This local shadows the totalSize field and counts the bytes already placed in
                // the current area.
                int totalSize = 0;
                // Rows are given to areas in layout order, so each area holds the fields that
                // follow those of the previous area, readdressed from its own start.
                while (totalSize < end_addr - start_addr && j < data.size()) {
                    Object[] dataRow = (Object[]) data.get(j);

                    // A group row inside an area is remembered, so that a field split at the area
                    // end can repeat it in the next area.
                    if (!(dataRow[0] instanceof HexNumber)) {
                        indexMap.put(j, 2); //  CS block
                        candidateLastService = j;
                        ++j;
                        continue;
                    }

                    String currentSizeStr = (String) dataRow[1];
                    int currentSize = 0;
                    try {
                        currentSize = Integer.parseInt(currentSizeStr);
                    } catch (NumberFormatException err) {
                    }

                    dataRow[0] = new HexNumber(totalSize + start_addr);
                    data.set(j, dataRow);

                    // Example: a 64-byte area holding fields of 32 and 48 bytes. The second field
                    // is cut to 32 bytes. A copy of its group row and a 16-byte copy of the field
                    // follow, and that copy opens the next area at the next area's start address.
                    if (totalSize + currentSize > end_addr - start_addr) {
                        int newSize = end_addr - start_addr - totalSize;

                        dataRow[1] = String.format("%d", newSize);
                        data.set(j, dataRow);

                        overflowSize = currentSize - newSize;

                        Object[] headerRow = (Object[]) data.get(candidateLastService);
                        Object[] artificialRow = Arrays.copyOfRange(headerRow, 0, headerRow.length);

                        data.add(j + 1, artificialRow);

                        Object[] secondRow = Arrays.copyOfRange(dataRow, 0, dataRow.length);

                        secondRow[1] = String.format("%d", overflowSize);
                        data.add(j + 2, secondRow);

                        currentSize = newSize;

                        // The field's type, access, value and options are duplicated at k + 1, so
                        // the lists stay aligned with the split field rows.
                        if (ftypes.get(k) != null) {
                            ftypes.add((k + 1), ftypes.get(k));
                        }
                        if (accessModes.get(k) != null) {
                            accessModes.add((k + 1), accessModes.get(k));
                        }
                        if (fvalues.get(k) != null) {
                            fvalues.add((k + 1), fvalues.get(k));
                        }
                        if (foptions.get(k) != null) {
                            foptions.add((k + 1), foptions.get(k));
                        }
                    }

                    totalSize = totalSize + currentSize;
                    j++;
                    k++;
                }

                // When the layout runs out before the areas do, the remaining areas get no rows
                // and no heading.
                if (j >= data.size()) {
                    break;
                }
            }

            // Rows and field entries after the last area are dropped, so the layout is cut at the
            // end of the last area.
            data = new ArrayList(data.subList(0, j));
            ftypes = new ArrayList(ftypes.subList(0, k));
            accessModes = new ArrayList(accessModes.subList(0, k));
            fvalues = new ArrayList(fvalues.subList(0, k));
            foptions = new ArrayList(foptions.subList(0, k));
        }

        PropertyTreeModel treeModel = RegisterPopupTable.buildModelWithGroups(data,
                                                                              ToolSettings.memoryColumnNames,
                                                                              indexMap,
                                                                              ftypes,
                                                                              accessModes,
                                                                              fvalues,
                                                                              foptions);
        // Rows of unchecked areas are hidden after the model is built.
        treeModel = addAreaNodes(treeModel);

        return treeModel;
    }

    /* Fields */

    RegisterTableBuilder observer = new RegisterTableBuilder(this); // updates the rendering of the fields

    CsSpecParser config; // OS configuration data

    /**
     * The table is replaced on every refreshView and applyData, so other code must read this field
     * rather than keep an old reference.
     */
    RegisterPopupTable table; // main reference to the UI object (table view of the service blocks and registers)

    OtpAddressSpacesDialog model;

    /**
     * The first OTP address for the current chip; areas may not start below it.
     */
    int otpStart;

    /**
     * getOtpEnd adds this to otpStart to get the end limit for areas.
     */
    private int otpSize;

    /**
     * Layout size in bytes from computeTotalSize.
     */
    private int totalSize;

    protected boolean bytesReady = false; // set once a sample image has been built

    private HashMap offsetMap; // offsets of the "Configuration Script" sections mapped to their sizes

    private byte[] otpData; // array of OTP table data which corresponds to the layout areas



    /**
     * Gives the start and end address editors (columns 2 and 3) of every area row a HexValidator
     * and a FieldVerifyListener bound to this panel. The same array slot is overwritten by the
     * second column.
     */
    public void fillTable(MemoryTable table, final Object obj[][]) {
        JTextComponent addrTextBox[] = new JTextComponent[obj.length];
        int columns[] = new int[]{2, 3};
        for (int row = 0; row < obj.length; row++) {
            for (int ind = 0; ind < columns.length; ind++) {
                addrTextBox[row] = (JTextComponent) table.getCellEditor(row, columns[ind])
                        .getTableCellEditorComponent(table, table.getValueAt(row, columns[ind]), false, row, columns[ind]);
                addrTextBox[row].setInputVerifier(new HexValidator(addrTextBox[row], null, 8));
                addrTextBox[row].getDocument().addDocumentListener(
                        new FieldVerifyListener(self, addrTextBox[row]));
            }
        }
    }

    /**
     * Checks area rows in order and stops at the first row with errors, showing that stage's
     * messages in one dialog and returning false. The stages are: hex parsing, a missing start or
     * end, the OTP bounds, then alignment, ordering and overlap. Rows with both addresses blank
     * are skipped, and disabled rows are checked like enabled ones.
     */
    public boolean validateAreas(Object[][] rows) {
        ArrayList errors = new ArrayList();

        String addrBeginStr, addrEndStr, areaName;
        HexNumber addrBegin, addrEnd, addrEndPrev = null;

        for (Object[] row : rows) {
            areaName = (String) row[1];
            addrBeginStr = (String) row[2];
            addrEndStr = (String) row[3];

            if (addrBeginStr.isBlank() && addrEndStr.isBlank()) {
                continue;
            }

            if ( !addrBeginStr.isBlank() ) {
                try {
                    // The text is parsed without removing a 0x prefix, so here addresses must be
                    // bare hex digits.
                    Integer.parseUnsignedInt(addrBeginStr, 16);
                } catch (NumberFormatException e) {
                    errors.add("Start address " + addrBeginStr
                            + " at otp area " + areaName + " cannot parsed as hex value.");
                }
            }

            if ( !addrEndStr.isBlank() ) {
                try {
                    Integer.parseUnsignedInt(addrEndStr, 16);
                } catch (NumberFormatException e) {
                    errors.add("End address " + addrEndStr
                            + " at otp area " + areaName + " cannot parsed as hex value.");
                }
            }

            if (errors.size() > 0) {
                JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), joinMessages(errors),
                        "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if (addrBeginStr.isBlank() && !addrEndStr.isBlank()) {
                errors.add("Start address at otp area " + areaName + " cannot be empty.");
            }

            if (!addrBeginStr.isBlank() && addrEndStr.isBlank()) {
                errors.add("End address at otp area " + areaName + " cannot be empty.");
            }

            if (errors.size() > 0) {
                JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), joinMessages(errors),
                        "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            addrBegin = new HexNumber(addrBeginStr);
            addrEnd = new HexNumber(addrEndStr);

            // The end may equal getOtpEnd. For example, with a start of 0x1000 and a size of
            // 0x1000, an area may run up to 0x2000.
            if (addrBegin.getValue() < otpStart) {
                errors.add("OTP area: " + areaName + ". Start address " + addrBegin.toString() +
                        " should be greater or equal to OTP start address:" +
                        String.format("0x%08X", otpStart));
            }

            if (addrEnd.getValue() > getOtpEnd()) {
                errors.add("OTP area: " + areaName + ". End address " + addrEnd.toString() +
                        " can not be greater than OTP end address:" +
                        String.format("0x%08X", getOtpEnd()));
            }

            if (errors.size() > 0) {
                JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), joinMessages(errors),
                        "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // Both ends must be multiples of 8: 0x1008 passes and 0x1004 fails.
            if ((addrBegin.getValue() % 8) != 0) {
                errors.add("Start address " + addrBegin.toString() + " at otp area " + areaName + " is not word align by 8.");
            }

            if ((addrEnd.getValue() % 8) != 0) {
                errors.add("End address " + addrEnd.toString() + " at otp area " + areaName + " is not word align by 8.");
            }

            if (addrEnd.compareValue(addrBegin) <= 0) {
                errors.add("Start address " + addrBegin.toString() + " should be less than end address " + addrEnd.toString());
            }

            // Areas must be listed in ascending order and must not overlap. A start equal to the
            // previous end is allowed, so areas can be adjacent.
            if (addrEndPrev != null && addrBegin.compareValue(addrEndPrev) < 0) {
                errors.add("OTP area: " + areaName + ". Start address " + addrBegin.toString()
                        + " should be greater or equal to end address of previous OTP area.");
            }

            if (errors.size() > 0) {
                JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), joinMessages(errors),
                        "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // Only a row that passes every check becomes the reference for the next one.
            addrEndPrev = addrEnd;
        }
        return true;
    }

    private String joinMessages(ArrayList messages) {
        // Each message is followed by a newline, including the last.
        String message = "";
        for (String id : (ArrayList<String>) messages) {
            message = message + id + "\n";
        }
        return message;
    }

    /**
     * Removes non-breaking-space entities and html and b tags, and turns each br form into a
     * newline. Other tags are left as they are.
     */
    private final String stripHtml(String input) {
        return input
                .replaceAll("&nbsp;", "")
                .replaceAll("<html>", "")
                .replaceAll("<\\/html>", "")
                .replaceAll("<b>", "")
                .replaceAll("<\\/b>", "")
                .replaceAll("<br>", "\n")
                .replaceAll("<br\\/>", "\n");
    }

    /**
     * Returns the widest text line, plus INDENT, that column `column` needs anywhere in the
     * visible subtree. Column 0 also counts INDENT once per level. For example, "Reg" at level 2
     * in column 0 needs 4 + 3 + 2 = 9 characters.
     */
    private final int maxTextWidth(PropertyNode node, final int level, final int column) {
        // Exclude badly formed or hidden nodes
        if (node == null || !node.isVisible()) {
            // A hidden node adds no width, and neither do its children.
            return 0;
        }

        final String text[] =
                (node.getValueAt(column) != null
                ? stripHtml(node.getValueAt(column).toString())
                : "")
                .split("\n");

        int wid = 0;

        for (int i = 0; i < text.length; i++) {
            String item = text[i] + INDENT;

            if (column == 0) {
                item = INDENT.repeat(level) + item;
            }

            wid = Math.max(wid, item.length());
        }

        for (final Enumeration j = node.children(); j.hasMoreElements();) {
            int tmp = maxTextWidth((PropertyNode) j.nextElement(), level + 1, column);
            wid = Math.max(wid, tmp);
        }

        return wid;
    }

    /**
     * Writes a visible node as one or more lines, because a cell with line breaks spans several
     * lines, then writes its children one level deeper. Returns false on the first write failure.
     */
    private final boolean writeRows(FileWriter stream,
                                    PropertyNode node,
                                    final int level,
                                    final int width[]) {
        // Exclude badly formed nodes
        if (node == null) {
            return false;
        }

        if (node.isVisible()) {
            final String column[][] =
                    new String[width.length][];

            final int offset[] =
                    new int[width.length];

            int cellh = 0;

            for (int i = 0; i < width.length; i++) {
                if (i != 0) {
                    // offset[i] is where column i ends. For example, widths {10, 8} give offsets
                    // {10, 18}.
                    offset[i] = offset[i - 1] + width[i];
                } else {
                    offset[i] = width[i];
                }

                final String cell =
                        (node.getValueAt(i) != null
                        ? stripHtml(node.getValueAt(i).toString())
                        : "");

                column[i] = cell.split("\n");
                cellh = Math.max(cellh, column[i].length);
            }

            for (int i = 0; i < cellh; i++) {
                String line = "";

                for (int j = 0; j < width.length; j++) {
                    if (column[j].length > i) {
                        // Widths come from maxTextWidth with the same level and INDENT rules, so
                        // the padding count below is never negative.
                        String cell = line + column[j][i] + INDENT;

                        if (j == 0) {
                            cell = INDENT.repeat(level) + cell;
                        }

                        line = cell + " ".repeat(offset[j] - cell.length());
                    } else {
                        // A cell with fewer lines than the tallest cell is padded with blanks for
                        // its whole width.
                        line = line + " ".repeat(width[j]);
                    }
                }

                final String data = line + "\n";

                try {
                    stream.write(data);
                } catch (IOException e) {
                    return false;
                }
            }
        }

        // A hidden node is left out with its whole subtree, as on screen and in maxTextWidth; the
        // first write failure stops the whole export.
        for (final Enumeration j = node.children(); node.isVisible() && j.hasMoreElements();) {
            if (!writeRows(stream, (PropertyNode) j.nextElement(), level + 1, width)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Column widths are measured over the whole tree from the root. Three version lines come
     * first, then one line for each active filter, then a blank line and the rows.
     */
    protected final boolean exportTable(String fname, String registerFileVersion, String csSpecVersion, String otpLayoutVersion, RegisterPopupTable table) {
        final PropertyNode node =
                (PropertyNode) table.getPropertyTreeModel().getRoot();

        // Compute appropriate offsets for indenting data
        final int width[] =
                new int[node.getColumnCount()];

        for (int i = 0; i < width.length; i++) {
            width[i] = maxTextWidth(node, 0, i);
        }

        // "-" in the group combo and empty filter fields together mean no filter lines are
        // written.
        boolean filterNone = controls.getCsGroupCombo().getSelectedItem().equals("-")
                                && controls.getRegisterFilterField().getText().isEmpty()
                                && controls.getBitfieldFilterField().getText().isEmpty();

        try {
            final FileWriter p = new FileWriter(fname);
            p.write("Register file version         : " + registerFileVersion + "\n");
            p.write("CS Specification file version : " + csSpecVersion + "\n");
            p.write("OTP layout file version       : " + otpLayoutVersion + "\n");

            if (!filterNone) {
                if (!controls.getCsGroupCombo().getSelectedItem().equals("-")) {
                    p.write("Filter by CS Group            : " + controls.getCsGroupCombo().getSelectedItem() + "\n");
                }

                if (!controls.getRegisterFilterField().getText().isEmpty()) {
                    p.write("Filter by Register name       : " + controls.getRegisterFilterField().getText() + "\n");
                }

                if (!controls.getBitfieldFilterField().getText().isEmpty()) {
                    p.write("Filter by Bitfield name       : " + controls.getBitfieldFilterField().getText() + "\n");
                }
            }

            p.write("\n");
            // The return value reports whether every row was written; an IOException from opening,
            // the header writes or closing returns false.
            final boolean wasok =
                    writeRows(p, node, 0, width);

            p.close();
            LogBuffer.log(type, Severity.Info, "Table was successfully exported to file.");
            return wasok;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int getMemorySize() {
        // Reads OTP_SIZE from the family resources again instead of using otpSize.
        return AbstractMain.getFamilyResources().getIntValue("OTP_SIZE", AbstractMain.getChipName(), AbstractMain.getChipFamily());
    }   

    public OtpEditPanel getControls() {
        return controls;
    }
    
    /**
     * The new area table is applied to the rebuilt view. Data read before was joined for the old
     * areas, so it is dropped until the next read.
     */
    public void setRows(Object[][] rows) {
        this.rows = rows;
        refreshView();

        // Clearing the data after refreshView means the next rebuildOtpData sees no earlier data
        // and does not rebuild the view a second time.
        otpData = null;
    }

    /**
     * Build a sample OTP memory image; with empty set, every byte holds the OTP fill value
     * @return Array of bytes
     */
    private byte[] buildFullImage(boolean empty) {
        // Image size is 6KB
        byte[] data = new byte[24 * 256];

        int pos = 0;

        byte emptyValue = DeviceUtils.getFillByte(MemoryType.OTP);

        String sdk = "A5A5A5A5E000EDD81122330390000401E000EDD000001122400020080000334460006000700000008000001200000000";

        if (empty) {
            // Each hex digit is replaced by the first digit of the fill byte's two-digit hex form,
            // so the string keeps its length and the block offsets below do not change.
            sdk = String.format("%02X", emptyValue).substring(0,1).repeat(sdk.length());
        }

        // The bytes are swapped within each 4-byte word, like the section bytes in applyData.
        byte[] bytes = FlashUtils.reverseBytesInChunks(FlashUtils.hexStringToBytes(sdk), 4);

        for (int i=0; i<bytes.length; ++i) {
            data[i] = bytes[i];
        }

        pos += bytes.length;

        // fill up to the absolute offset 0x7c0
        for (int i=pos; i<0x7c0 /*1984*/; ++i) {
            data[i] = empty ? emptyValue : (byte) 0xFF;
        }

        pos = 0x7c0;

        for (int i=pos; i<pos + 0x20 /*32*/; ++i) {
            data[i] = empty ? emptyValue : (byte) 0xAA;
        }

        pos += 0x20;

        for (int i=pos; i<pos + 0x20 /*32*/; ++i) {
            data[i] = empty ? emptyValue : (byte) 0xBB;
        }

        pos += 0x20;

        for (int i=pos; i<pos + 0x400 /*1024*/; ++i) {
            data[i] = empty ? emptyValue : (byte) 0xCC;
        }

        pos += 0x400;

        for (int i=pos; i<pos + 0x400 /*1024*/; ++i) {
            data[i] = empty ? emptyValue : (byte) 0xDD;
        }

        pos += 0x400;

        String cs = "A5A5A5A51122334400010002A7a6a5a49000020450020358998877669000060250000704DEADBEEF50040B00BEEFDEAD40002008DEADDEAD50030300110011009000010B00AABBCC600400008000012070000000";

        if (empty) {
            cs = String.format("%02X", emptyValue).substring(0,1).repeat(cs.length());
        }

        bytes = FlashUtils.reverseBytesInChunks(FlashUtils.hexStringToBytes(cs), 4);

        int j=0;
        for (int i=pos; i<pos + bytes.length; ++i) {
            data[i] = bytes[j++];
        }

        pos += bytes.length;

        // The script block is padded to 0x800 bytes, so the image ends at 0x1800, which is exactly
        // its 6144-byte length.
        for (int i=pos; i<pos + (0x800 - bytes.length); ++i) {
            data[i] = empty ? emptyValue : (byte) 0xFF;
        }

        pos += (0x800 - bytes.length);

        // Recorded for getTableAddress.
        bytesReady = true;

        return data;
    }

    /**
     * Build a smaller sample OTP memory image <b>without</b> partitioning from the layout table
     * @return Array of bytes
     */
    private byte[] buildPartialImage(boolean empty) {
        // Image size is 4KB
        byte[] data = new byte[4 * 1024];

        int pos = 0;

        byte emptyValue = DeviceUtils.getFillByte(MemoryType.OTP);

        // Blocks of 0x8A0, 0x20, 0x100, 0x20, 0x20, 0x100 and 0x100 bytes bring pos to 0xC00
        // (3072).
        for (int i=pos; i<pos + 0x8A0 /*2208*/; ++i) {
            data[i] = empty ? emptyValue : (byte) 0xAA;
        }

        pos += 0x8A0;

        for (int i=pos; i<pos + 0x20 /*32*/; ++i) {
            data[i] = empty ? emptyValue : (byte) 0xBB;
        }

        pos += 0x20;

        for (int i=pos; i<pos + 0x100 /*256*/; ++i) {
            data[i] = empty ? emptyValue : (byte) 0xCC;
        }

        pos += 0x100;

        for (int i=pos; i<pos + 0x20 /*32*/; ++i) {
            data[i] = empty ? emptyValue : (byte) 0xDD;
        }

        pos += 0x20;

        for (int i=pos; i<pos + 0x20 /*32*/; ++i) {
            data[i] = empty ? emptyValue : (byte) 0xEE;
        }

        pos += 0x20;

        for (int i=pos; i<pos + 0x100 /*256*/; ++i) {
            data[i] = empty ? emptyValue : (byte) 0xFF;
        }

        pos += 0x100;

        for (int i=pos; i<pos + 0x100 /*256*/; ++i) {
            data[i] = empty ? emptyValue : (byte) 0x02;
        }

        pos += 0x100;

        String cs = "A5A5A5A5E90002045004031000000012E900040250030044FFFFFFFF50000B0000000000E90001C112121212";

        if (empty) {
            // Same digit replacement as in buildFullImage, so the block keeps its size.
            cs = String.format("%02X", emptyValue).substring(0,1).repeat(cs.length());
        }

        byte[] bytes = FlashUtils.reverseBytesInChunks(FlashUtils.hexStringToBytes(cs), 4);

        int j=0;
        for (int i=pos; i<pos + bytes.length; ++i) {
            data[i] = bytes[j++];
        }

        pos += bytes.length;

        // The script block is padded to 0x400 bytes, so the image ends exactly at 4096.
        for (int i=pos; i<pos + (0x400 - bytes.length); ++i) {
            data[i] = empty ? emptyValue : (byte) 0xFF;
        }

        pos += (0x400 - bytes.length);

        bytesReady = true;

        return data;
    }

    /**
     * Prints every node's address, category and values to standard output, labelling
     * TrimCalibrationEntry and RegisterEntry values by their label.
     */
    private void printTable() {
        System.out.println("--- PRINT TABLE ---");
        ArrayList list = table.getPropertyTreeModel().collectNodes(new ArrayList(), (PropertyNode) table.getPropertyTreeModel().getRoot());
        for (int i=0; i<list.size(); ++i) {
            PropertyNode node = (PropertyNode) list.get(i);
            System.out.println("---" + node.getFirstValue() + "---" + node.getCategory() + "---");

            Object[] vals = node.getValues();
            for (int j=0; j<vals.length; ++j) {
                if (vals[j] instanceof TrimCalibrationEntry entry) {
                    System.out.print("Section name: " + entry.getLabel() + " size: " + entry.getSize() + " words\t");
                } else if (vals[j] instanceof RegisterEntry entry) {
                    System.out.print("Reg name: " + entry.getLabel() + "\t");
                } else {
                    System.out.print(vals[j] + "\t");
                }
            }

            System.out.println();
        }
    }
    
    @Override
    public void setContent(ProjectXml content) {
        // Saves the export path under OP_PathToExportFile in this panel's project section.
        HashMap ents =
                new HashMap();
        
        ents.put(SettingKey.OP_PathToExportFile,
                 getExportPath());
        
        content.writeSection(type, ents);
    }

    @Override
    protected void refresh() {
        final HashMap map =
                AbstractMain.getConfigCache().getValues();

        // If the cache has no such key, HashMap.get yields null and null is passed on.
        setExportPath((String) map.get(SettingKey.OP_PathToExportFile));
    }

    /**
     * True once either sample image builder has run.
     */
    public boolean getTableAddress () {
       return bytesReady;
    }

    public int getOtpStart() {
        return otpStart;
    }
    
    /**
     * The end is exclusive: start plus size. validateAreas lets an area end exactly here.
     */
    public int getOtpEnd() {
        return otpStart + otpSize;
    }

    @Override
    public TableView getPanel() {
        return getControls();
    }
}
