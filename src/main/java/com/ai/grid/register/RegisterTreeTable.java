/*
 * Shows register and memory fields as a Swing tree table grouped under header rows, and opens
 * decoding dialogs for packed configuration values held in its value column. The static buildModel
 * and buildModelWithGroups turn row arrays plus parallel per-field metadata lists into a
 * PropertyTreeModel. They pass that metadata to buildTree and buildSubtree through static fields,
 * so each build replaces what the previous one left. A table made from the model styles each cell
 * in prepareRenderer by selection, hover, group level and owner type, and picks combo or validated
 * text editors for the status column. Row heights live in a SizeSequence that is rebuilt on every
 * expand and collapse and read by getCellRect, getRowHeight and rowAtPoint, so EMPTY rows take no
 * space. The calibration and SPI rows found by indexRows are static, shared by every table, and
 * mapped to view rows through viewRow before the dialogs read them.
 */
package com.ai.grid.register;

import com.Framework.AccessMode;
import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.FieldType;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.HexValidator;
import com.Framework.ImageType;
import com.Framework.MemoryType;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.Framework.programmer.MapHolder;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.ImageResource;
import com.ralsanex.widget.RoundedTextField;
import com.ai.config.table.TableHandler;
import com.ai.a.e.renderer.BaseTableRenderer;
import com.ai.a.e.renderer.UnprogrammedTableRenderer;
import com.ai.tables.DataTableLoader;
import com.qualarel.BootMappingDialog;
import com.qualarel.BootMappingPanel;
import com.qualarel.CacheArchitectureDialog;
import com.qualarel.CacheArchitecturePanel;
import com.qualarel.SerialConfigDialog;
import com.qualarel.SerialConfigPanel;
import com.selratix.AbstractMemoryPanel;
import com.d.sections.DualTablePanel;
import com.d.sections.SectionedPanel;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.torradex.OtpLayoutPanel;
import com.pridarix.burn.OtpHeaderEditor;
import com.telmerel.OtpPanel;
import com.w.flash.QspiFlashPage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SizeSequence;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * The owner passed to the constructor steers most behaviour: its runtime type (QspiFlashPage,
 * DataTableLoader, TableHandler, OtpHeaderEditor, OtpLayoutPanel) selects tooltips, validators,
 * pad bytes, the status column and background colours. The table registers itself for its own
 * mouse, key and tree expansion events.
 */
class RegisterTreeTable extends JXTreeTable implements KeyListener, MouseListener, MouseMotionListener, TreeExpansionListener
{
    /**
     * Captured once per table from the shared ToolTipManager, so that mouseExited can put back the
     * delay that mouseEntered raises.
     */
    private final int defaultDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
    private static final long serialVersionUID = 1L;
    Point mousePoint;
    JPopupMenu popupMenu;
    /**
     * Zero-based indexes, into the caller's row list, of the rows that start a group; buildTree
     * treats every other row as a field. Both build methods set it, and being static it is shared
     * by all instances.
     */
    private static ArrayList headerRowIndexes;
    /**
     * Maps a zero-based row index to that group's nesting level for buildSubtree; its keys also
     * become headerRowIndexes.
     */
    private static HashMap groupKeys;
    /**
     * fieldTypes, accessModes, fieldNames and choiceLists are parallel lists with one entry per
     * field row, read in row order, so their n-th entries together describe the n-th non-header
     * row.
     */
    private static ArrayList fieldTypes;
    private static ArrayList accessModes;
    private static ArrayList fieldNames;
    private static ArrayList choiceLists;
    /**
     * Address step used by collectReadableValues to add further read-only addresses inside a
     * field; only buildModel sets it, and zero turns that expansion off.
     */
    private static int stride;
    /**
     * Cursor into the parallel metadata lists during buildSubtree; the recursion advances it once
     * per field row, so it has to start at 0 for each grouped build.
     */
    private static int listIndex;
    /**
     * Background colours for group rows, looked up in prepareRenderer by the node's row index,
     * with the entry under key 1 as the fallback.
     */
    private final HashMap rowColors = new GroupColorMap(this);
    /**
     * calibrationRow and spiRow hold pre-order node indexes of the fully expanded tree, not view
     * rows, and stay -1 until indexRows finds the matching target; being static, the last table
     * indexed wins.
     */
    protected static int calibrationRow;
    protected static int spiRow;
    protected static int valueColumn;
    /**
     * Running pre-order count for indexRows; it starts at 0 and is never reset.
     */
    private int leafCounter;
    /**
     * Set to this table by initialize; the code uses tree and this interchangeably afterwards.
     */
    protected RegisterTreeTable tree;
    protected Object owner;
    PropertyTreeModel model;
    /**
     * View row and column under the pointer, or -1 off the rows; prepareRenderer compares hoverRow
     * with the row being painted, and each dialog method sets both to -1.
     */
    int hoverRow;
    int hoverColumn;
    /**
     * Per-view-row heights, null until updateRowHeights first runs; zero entries hide rows without
     * removing them from the model.
     */
    private SizeSequence rowHeights;
    /**
     * True between a press consumed on an expand handle and its release, so that the release can
     * be swallowed as well.
     */
    private boolean handleDragging;
    private HashMap cache;
    
    public Object getOwner() {
        return this.owner;
    }
    
    /**
     * Hook called by mouseMoved after the hover cell is updated and before the repaint; it does
     * nothing here.
     */
    protected void refreshHover() {
    }
    
    /**
     * Builds a plain table: unlike the owner constructor it installs no String renderer and never
     * runs indexRows, so calibrationRow and spiRow keep whatever an earlier table recorded.
     */
    public RegisterTreeTable(final PropertyTreeModel model) {
        super(model);
        this.leafCounter = 0;
        this.hoverRow = 0;
        this.hoverColumn = 0;
        this.cache = null;
        // initialize must run first because it sets model and tree, which updateRowHeights and the
        // listener registration below dereference.
        this.initialize(model, null);
        // Heights are sized for the rows visible at that moment, so the tree is expanded before
        // updateRowHeights builds the SizeSequence.
        this.expandAll();
        this.updateRowHeights();
        // From here on, each expand or collapse rebuilds the heights, because the node shown at
        // each view row shifts.
        this.tree.addTreeExpansionListener(this);
    }
    
    public RegisterTreeTable(final PropertyTreeModel model, final Object owner) {
        super(model);
        this.leafCounter = 0;
        this.hoverRow = 0;
        this.hoverColumn = 0;
        this.cache = null;
        this.initialize(model, owner);
        // Addresses of read-only leaves and of PROTECTED leaves are collected once, at
        // construction, and handed to both the cell renderer and the header renderer.
        final List collectReadableValues = this.collectReadableValues(this.getPropertyTreeModel().getRoot(), (List)null);
        final List collectValuesByType = this.collectValuesByType(this.getPropertyTreeModel().getRoot(), (List)null, FieldType.PROTECTED);
        this.setDefaultRenderer(String.class, BaseTableRenderer.create(this.owner, collectReadableValues, collectValuesByType));
        this.expandAll();
        this.setRolloverEnabled(true);
        // indexRows walks the model rather than the view, so its result does not depend on the
        // expandAll above; it must run once per table because its counter is never reset.
        this.indexRows(model.getRoot());
        this.getTableHeader().setDefaultRenderer(BaseTableRenderer.create(this.owner, collectReadableValues, collectValuesByType));
        // An initial delay of 1 ms makes tooltips appear almost at once; the ToolTipManager is
        // shared, so this holds for every component in the application.
        ToolTipManager.sharedInstance().setInitialDelay(1);
        ToolTipManager.sharedInstance().registerComponent(this.tree);
        this.updateRowHeights();
        this.tree.addTreeExpansionListener(this);
    }
    
    /**
     * Wires the table to the model and to its own listeners; when chip detection is enabled it
     * also takes font, grid colour, header height, row height and border from UIManager keys.
     */
    private void initialize(final PropertyTreeModel propertyTreeModel, final Object o) {
        this.owner = o;
        this.model = propertyTreeModel;
        this.tree = this;
        this.setTreeTableModel(propertyTreeModel);
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        this.addKeyListener(this);
        if (AbstractMain.isChipDetectEnabled()) {
            this.setFont(UIManager.getFont("Table.font"));
            this.setShowGrid(UIManager.getBoolean("Table.showHorizontalLines") && UIManager.getBoolean("Table.showVerticalLines"));
            this.setGridColor(UIManager.getColor("Table.gridColor"));
            this.setShowGrid(true);
            this.getTableHeader().setPreferredSize(new Dimension(UIManager.getInt("TableHeader.height"), UIManager.getInt("TableHeader.height")));
            this.setRowHeight(UIManager.getInt("Table.rowHeight"));
            this.setBorder(BorderFactory.createLineBorder(UIManager.getColor("Table.gridColor"), 1));
        }
    }
    
    @Override
    public String getToolTipText(final MouseEvent mouseEvent) {
        // Only a QspiFlashPage owner gets a custom tooltip, and only over column 0 of a node whose
        // first value is a string containing "FW Image". The text depends on whether the page's
        // firmware image list holds that node; everything else falls back to JXTreeTable's
        // tooltip.
        if (this.owner instanceof QspiFlashPage) {
            final QspiFlashPage qspiFlashPage = (QspiFlashPage)this.owner;
            final TreePath treePathForLocation = this.tree.getPathForLocation((int)mouseEvent.getPoint().getX(), (int)mouseEvent.getPoint().getY());
            final int columnAtPoint = this.tree.columnAtPoint(mouseEvent.getPoint());
            if (treePathForLocation != null && columnAtPoint == 0) {
                final PropertyNode propertyNode = (PropertyNode)treePathForLocation.getLastPathComponent();
                if (propertyNode != null && propertyNode.getFirstValue() instanceof String && ((String)propertyNode.getFirstValue()).contains("FW Image")) {
                    if (qspiFlashPage.getFirmwareImages().contains(propertyNode)) {
                        return "FW Image is in QSPI FLash memory";
                    }
                    return "<html>FW Image is not in QSPI FLash memory.<br>Image can be burned by pressing the Burn button.</html>";
                }
            }
        }
        return super.getToolTipText(mouseEvent);
    }
    
    /**
     * Depth-first pre-order search that checks the node itself before its children and returns the
     * first node whose first value equals the given value. The value must be non-null because
     * equals is called on it; null comes back when the subtree has no match.
     */
    public PropertyNode findNodeByValue(final Object value, final PropertyNode propertyNode) {
        if (value.equals(propertyNode.getFirstValue())) {
            return propertyNode;
        }
        final Iterator<PropertyNode> iterator = (Iterator<PropertyNode>)propertyNode.children().asIterator();
        while (iterator.hasNext()) {
            final PropertyNode propertyNode2;
            if ((propertyNode2 = this.findNodeByValue(value, iterator.next())) != null) {
                return propertyNode2;
            }
        }
        return null;
    }
    
    /**
     * Delegates straight to the model's findNodes with the same arguments and returns its list.
     */
    public ArrayList lookupValues(final String s, final PropertyNode propertyNode, final ArrayList list, final boolean b) {
        return this.model.findNodes(s, propertyNode, list, b);
    }
    
    /**
     * Row 0 of the built array is the column header and each data row follows one slot later. The
     * row arrays are new, but their elements are the same objects. An empty row list throws at
     * rows.get(0), and the header may not be longer than the first data row.
     */
    public static PropertyTreeModel buildModel(final ArrayList rows, final String[] columnNames, final ArrayList headerRowIndexes, final ArrayList fieldTypes, final ArrayList accessModes, final ArrayList fieldNames, final ArrayList choiceLists, final int stride) {
        RegisterTreeTable.headerRowIndexes = headerRowIndexes;
        RegisterTreeTable.fieldTypes = fieldTypes;
        RegisterTreeTable.accessModes = accessModes;
        RegisterTreeTable.fieldNames = fieldNames;
        RegisterTreeTable.choiceLists = choiceLists;
        RegisterTreeTable.stride = stride;
        // Slot 0 holds the header, so the table is one slot longer than the input list; buildTree
        // reads slot i as row i - 1 of the caller's list.
        final Object[] table = new Object[rows.size() + 1];
        // Columns beyond columnNames stay null in the header, while identifiers holds only the
        // given names.
        final Object[] header = new Object[((Object[])rows.get(0)).length];
        final ArrayList<String> identifiers = new ArrayList<String>();
        for (int i = 0; i < columnNames.length; ++i) {
            header[i] = columnNames[i];
            identifiers.add((String)header[i]);
        }
        table[0] = header;
        for (int j = 0; j < rows.size(); ++j) {
            final Object[] rowCopy = new Object[((Object[])rows.get(j)).length];
            for (int k = 0; k < ((Object[])rows.get(j)).length; ++k) {
                rowCopy[k] = ((Object[])rows.get(j))[k];
            }
            table[j + 1] = rowCopy;
        }
        final PropertyNode tree = buildTree(table);
        final PropertyTreeModel propertyTreeModel = new PropertyTreeModel(tree);
        propertyTreeModel.setColumnIdentifiers(identifiers);
        return propertyTreeModel;
    }
    
    public static PropertyTreeModel buildModelWithGroups(final ArrayList rows, final String[] columnNames, final HashMap groupKeys, final ArrayList fieldTypes, final ArrayList accessModes, final ArrayList fieldNames, final ArrayList choiceLists) {
        // An empty row list gives null instead of a model; buildModel has no such check and fails
        // at rows.get(0).
        if (rows.size() <= 0) {
            return null;
        }
        // listIndex goes back to 0 because buildSubtree consumes one metadata entry per field row
        // in order; without the reset a second build would start partway through the lists.
        RegisterTreeTable.listIndex = 0;
        RegisterTreeTable.groupKeys = groupKeys;
        (RegisterTreeTable.headerRowIndexes = new ArrayList()).addAll(RegisterTreeTable.groupKeys.keySet());
        RegisterTreeTable.fieldTypes = fieldTypes;
        RegisterTreeTable.accessModes = accessModes;
        RegisterTreeTable.fieldNames = fieldNames;
        RegisterTreeTable.choiceLists = choiceLists;
        final Object[] table = new Object[rows.size() + 1];
        final Object[] header = new Object[((Object[])rows.get(0)).length];
        final ArrayList<String> identifiers = new ArrayList<String>();
        for (int i = 0; i < columnNames.length; ++i) {
            header[i] = columnNames[i];
            identifiers.add((String)header[i]);
        }
        table[0] = header;
        for (int j = 0; j < rows.size(); ++j) {
            final Object[] rowCopy = new Object[((Object[])rows.get(j)).length];
            for (int k = 0; k < ((Object[])rows.get(j)).length; ++k) {
                rowCopy[k] = ((Object[])rows.get(j))[k];
            }
            table[j + 1] = rowCopy;
        }
        // The header in slot 0 becomes the root at level 0; the new visited list collects the
        // slots already placed so that the outer levels skip them.
        final PropertyNode subtree = buildSubtree(table, new ArrayList(), 0, 0);
        final PropertyTreeModel propertyTreeModel = new PropertyTreeModel(subtree);
        propertyTreeModel.setColumnIdentifiers(identifiers);
        return propertyTreeModel;
    }
    
    public static HashMap getGroupKeys() {
        return RegisterTreeTable.groupKeys;
    }
    
    /**
     * Counts every node under the given one in pre-order, branches and leaves alike. The counter
     * therefore equals a view row number only while every node is expanded, so the calibration and
     * SPI rows recorded here go through viewRow before use. The counter is never reset, so this is
     * meant to run once per table.
     */
    private void indexRows(final Object o) {
        for (int i = 0; i < this.model.getChildCount(o); ++i) {
            final Object child = this.model.getChild(o, i);
            if (this.model.isLeaf(child)) {
                final PropertyNode propertyNode = (PropertyNode)child;
                // Rows are recorded only for one chip family, by matching the leaf's target
                // against the calibration and SPI keys; for other families the static rows keep
                // their earlier values.
                if (AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586)) {
                    if (propertyNode.getTarget().equals(ToolSettings.CALIBRATION_KEY)) {
                        RegisterTreeTable.calibrationRow = this.leafCounter;
                    }
                    else if (propertyNode.getTarget().equals(ToolSettings.SPI_KEY)) {
                        RegisterTreeTable.spiRow = this.leafCounter;
                    }
                }
                ++this.leafCounter;
            }
            else {
                // A branch is counted before its children, so a group G holding leaves a and b
                // comes out as G=0, a=1, b=2. These match the view rows when everything is
                // expanded and the root row is not shown.
                ++this.leafCounter;
                this.indexRows(child);
            }
        }
    }
    
    /**
     * The row that the node at the given pre-order index of the fully expanded tree has in the view
     * now: a collapsed row stands for itself and every node under it. A node hidden under a
     * collapsed group, or an index of -1, gives -1.
     */
    public int viewRow(final int fullRow) {
        int full = 0;
        for (int row = 0; row < this.getRowCount(); ++row) {
            if (full == fullRow) {
                return row;
            }
            final TreePath path = this.getPathForRow(row);
            // A leaf is never expanded, so it also goes through countNodes. For example, a
            // collapsed group at view row 0 for which countNodes gives 4 moves full from 0 to 4,
            // so full index 4 maps to view row 1.
            full += this.isExpanded(path) ? 1 : this.model.countNodes(path.getLastPathComponent());
        }
        return -1;
    }
    
    /**
     * Rebuilds the product header and passes it to the page's writeCrc. This happens only when the
     * owner is a QspiFlashPage or DataTableLoader, the chip is in one of three families, and the
     * parent's short key contains the product header description. A node without a parent gives an
     * empty key and never matches; for a DataTableLoader the page comes from getConnection.
     */
    void refreshProductHeader(final PropertyNode propertyNode) {
        if ((this.owner instanceof QspiFlashPage || this.owner instanceof DataTableLoader) && (ProgrammerMain.isDA1469x00(AbstractMain.getChipName()) || AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) && ((propertyNode.getParent() != null) ? ((PropertyNode)propertyNode.getParent()).getShortKey() : "").contains(ImageType.PRODUCT_HEADER.getDescription())) {
            final QspiFlashPage qspiFlashPage = (this.owner instanceof QspiFlashPage) ? ((QspiFlashPage)this.owner) : ((DataTableLoader)this.owner).getConnection();
            qspiFlashPage.writeCrc(qspiFlashPage.buildProductHeader());
        }
    }
    
    @Override
    public TableCellEditor getCellEditor(final int row, final int column) {
        final PropertyNode propertyNode = (PropertyNode)this.getPathForRow(row).getLastPathComponent();
        if (propertyNode != null && propertyNode.getType() != null && column == this.getStatusColumn()) {
            // FLAG and FLAG_REV nodes are edited through a combo of their flag values, with a
            // FlagCellListener attached to it; every other type gets a rounded text field inside a
            // VerifiedTextCellEditor.
            if (propertyNode.getType().equals(FieldType.FLAG) || propertyNode.getType().equals(FieldType.FLAG_REV)) {
                final CustomComboBox combo = new CustomComboBox(propertyNode.getFlagValues());
                combo.addActionListener(new FlagCellListener(this, propertyNode));
                combo.setFont(UIManager.getFont("Table.font"));
                return new DefaultCellEditor(combo);
            }
            final RoundedTextField roundedTextField = new RoundedTextField();
            roundedTextField.setFont(UIManager.getFont("Table.font"));
            final VerifiedTextCellEditor editor = new VerifiedTextCellEditor(this, roundedTextField);
            // attachInputVerifier also adds the document listener, so both are set on the field
            // after the editor wraps it.
            this.attachInputVerifier(propertyNode, roundedTextField);
            return editor;
        }
        return super.getCellEditor(row, column);
    }
    
    /**
     * Column 1 of the node holds the field length as decimal text. A non-string there skips both
     * the verifier and the document listener, and text that is not a number throws
     * NumberFormatException.
     */
    private void attachInputVerifier(final PropertyNode propertyNode, final JTextField textField) {
        if (!(propertyNode.getValueAt(1) instanceof String)) {
            return;
        }
        final int fieldLength = Integer.parseInt((String)propertyNode.getValueAt(1));
        if (fieldLength >= 0) {
            // HexValidator is given a count of hex digits, two per byte. A PROTECTED field of
            // length 8 gives 4 bytes, so 8 digits; any other type of length 8 gives 16 digits;
            // BD_ADDRESS is fixed at 6 bytes, so 12 digits.
            int byteCount = (propertyNode.getType().equals(FieldType.PROTECTED) ? (fieldLength / 2) : fieldLength);
            if (propertyNode.getType().equals(FieldType.BD_ADDRESS)) {
                byteCount = 6;
            }
            // The validator also receives the owner's burn button, found in a different place for
            // each owner type; owners of any other type get no validator.
            if (this.owner instanceof OtpHeaderEditor) {
                textField.setInputVerifier(new HexValidator(textField, new Object[] { ((OtpHeaderEditor)this.owner).getButtonPanel().getBurnButton() }, byteCount * 2));
            }
            else {
                if (this.owner instanceof QspiFlashPage) {
                    // The one-slot array still holds null when the page has no toolbar or the
                    // toolbar has no burn button.
                    final Object[] array = new Object[1];
                    if (((QspiFlashPage)this.owner).getToolbar() != null && ((QspiFlashPage)this.owner).getToolbar().getBurnButton() != null) {
                        array[0] = ((QspiFlashPage)this.owner).getToolbar().getBurnButton();
                    }
                    // Fields in the Configuration Script category, and fields with no category,
                    // get no validator.
                    if (propertyNode.getCategory() != null && !propertyNode.getCategory().equalsIgnoreCase("Configuration Script")) {
                        textField.setInputVerifier(new HexValidator(textField, array, byteCount * 2));
                    }
                }
                else if (this.owner instanceof TableHandler) {
                    Object[] array2 = null;
                    // For a TableHandler the component array stays null unless its data is an
                    // OtpPanel.
                    if (((TableHandler)this.owner).getData() instanceof OtpPanel) {
                        array2 = new Object[] { ((OtpPanel)((TableHandler)this.owner).getData()).getContentPanel().getBurnButton() };
                    }
                    if (propertyNode.getCategory() != null && !propertyNode.getCategory().equalsIgnoreCase("Configuration Script")) {
                        textField.setInputVerifier(new HexValidator(textField, array2, byteCount * 2));
                    }
                }
            }
        }
        // The document listener is added whenever column 1 is a string, even when a negative
        // length skipped the validator.
        textField.getDocument().addDocumentListener(new DocumentVerifyListener(this, textField));
    }
    
    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        final TreePath pathForRow = this.getPathForRow(row);
        if (pathForRow != null) {
            final PropertyNode propertyNode = (PropertyNode)pathForRow.getLastPathComponent();
            if (propertyNode != null && column == this.getStatusColumn() && propertyNode.getType() != null && (propertyNode.getType().equals(FieldType.FLAG) || propertyNode.getType().equals(FieldType.FLAG_REV))) {
                return new PresetComboCellRenderer(this, propertyNode.getFlagValues(), propertyNode.getLabel());
            }
        }
        return super.getDefaultRenderer(String.class);
    }
    
    /**
     * The status column is the last column, except for an OtpLayoutPanel owner, where it is fixed
     * at 4.
     */
    public int getStatusColumn() {
        int column = this.getColumnCount() - 1;
        if (this.owner instanceof OtpLayoutPanel) {
            column = 4;
        }
        return column;
    }
    
    /**
     * Builds a two-level tree in which each header row starts a group under the root and each
     * following field row joins the current group. For rows G, a, b, H, c with headerRowIndexes 0
     * and 3, the root gets G holding a and b, then H holding c, and a, b and c take metadata
     * entries 0, 1 and 2. A group is added to the root only when the next header or the end is
     * reached. The first row must be a header, since a field row before any group has no node to
     * join.
     */
    private static PropertyNode buildTree(final Object[] array) {
        final PropertyNode root = new PropertyNode((Object[])array[0], null, null, null, null);
        PropertyNode propertyNode = null;
        int n = 0;
        for (int i = 1; i < array.length; ++i) {
            PropertyNode propertyNode2 = null;
            final Object o = array[i];
            // i - 1 turns the slot back into the row's index in the caller's list, which is what
            // headerRowIndexes holds; n counts field rows only, so the metadata lists have no
            // entries for header rows.
            if (!RegisterTreeTable.headerRowIndexes.contains(i - 1)) {
                final FieldType fieldType = (FieldType)RegisterTreeTable.fieldTypes.get(n);
                final AccessMode accessMode = (AccessMode)RegisterTreeTable.accessModes.get(n);
                final String fieldName = (String)RegisterTreeTable.fieldNames.get(n);
                final String[] options = (String[])RegisterTreeTable.choiceLists.get(n);
                ++n;
                propertyNode2 = new PropertyNode((Object[])o, fieldType, accessMode, fieldName, options);
            }
            else {
                if (propertyNode != null) {
                    root.add(propertyNode);
                }
                propertyNode = new PropertyNode((Object[])o, null, null, null, null);
            }
            if (propertyNode2 != null) {
                propertyNode.add(propertyNode2);
            }
        }
        if (propertyNode != null) {
            root.add(propertyNode);
        }
        return root;
    }
    
    /**
     * Builds the group at slot n2 with level n, then scans the later slots not yet in list. A
     * field row becomes a child, a group row of deeper level becomes a child subtree built by
     * recursion, and a group row of level n or less ends this group. With groupKeys {0:1, 2:2,
     * 4:1} and rows g0, f1, g2, f3, g4, f5, the root gets g0 holding f1 and g2 (which holds f3),
     * then g4 holding f5, because g4's level 1 stops both g2 and g0.
     */
    private static PropertyNode buildSubtree(final Object[] array, final ArrayList list, final int n, final int n2) {
        final PropertyNode propertyNode = new PropertyNode((Object[])array[n2], null, null, null, null, n);
        PropertyNode propertyNode2 = null;
        for (int i = n2 + 1; i < array.length; ++i) {
            if (!list.contains(i)) {
                final Object o = array[i];
                final int n3 = i - 1;
                // groupKeys is keyed by row index, so slot i is looked up as i - 1; a key with
                // level below 1 would end even the root at that row.
                if (RegisterTreeTable.groupKeys.keySet().contains(n3)) {
                    final int intValue = (Integer)RegisterTreeTable.groupKeys.get(n3);
                    if (intValue <= n) {
                        return propertyNode;
                    }
                    propertyNode2 = buildSubtree(array, list, intValue, i);
                    // The group's own slot is marked only after the recursion returns, and the
                    // recursion has already marked the group's rows, so the outer loop skips the
                    // whole subtree.
                    list.add(i);
                    final int childCount = propertyNode2.getChildCount();
                }
                else {
                    list.add(i);
                    // Field rows take metadata in the order they are visited, through the static
                    // listIndex; slots are visited in ascending order and each only once, so this
                    // is the input order.
                    final FieldType fieldType = (FieldType)RegisterTreeTable.fieldTypes.get(RegisterTreeTable.listIndex);
                    final AccessMode accessMode = (AccessMode)RegisterTreeTable.accessModes.get(RegisterTreeTable.listIndex);
                    final String fieldName = (String)RegisterTreeTable.fieldNames.get(RegisterTreeTable.listIndex);
                    final String[] options = (String[])RegisterTreeTable.choiceLists.get(RegisterTreeTable.listIndex);
                    ++RegisterTreeTable.listIndex;
                    propertyNode2 = new PropertyNode((Object[])o, fieldType, accessMode, fieldName, options, n);
                }
                if (propertyNode2 != null) {
                    propertyNode.add(propertyNode2);
                }
            }
        }
        return propertyNode;
    }
    
    @Override
    public Component prepareRenderer(final TableCellRenderer tableCellRenderer, final int row, final int column) {
        // The foreground is reset on every call because renderer components are reused from cell
        // to cell.
        final Component prepareRenderer = super.prepareRenderer(tableCellRenderer, row, column);
        prepareRenderer.setForeground(UIManager.getColor("Table.foreground"));
        final TreePath pathForRow = this.getPathForRow(row);
        if (pathForRow != null) {
            final PropertyNode propertyNode = (PropertyNode)this.getPathForRow(row).getLastPathComponent();
            ((JComponent)prepareRenderer).setOpaque(true);
            // Backgrounds are chosen in this order: selection first; then, for leaves, either
            // hover handling or burn-table highlighting; and for group rows the colour kept for
            // their row index.
            if (this.isRowSelected(row)) {
                prepareRenderer.setBackground(UIManager.getColor("Table.selectionBackground"));
            }
            else if (propertyNode.isLeaf()) {
                if (row != this.hoverRow) {
                    // A leaf that is not hovered, in a DataTableLoader or TableHandler, gets the
                    // modified-cell background when two things hold. This table must be the burn
                    // table of the selected DualTablePanel section, and the address in column 0
                    // must be in that section's items. Any exception, such as a failed cast,
                    // leaves the renderer's own background.
                    if (row >= 0 && (this.owner instanceof DataTableLoader || this.owner instanceof TableHandler)) {
                        try {
                            DualTablePanel dualTablePanel = null;
                            if (this.owner instanceof DataTableLoader) {
                                dualTablePanel = (DualTablePanel)((SectionedPanel)((AbstractMemoryPanel)((DataTableLoader)this.owner).getData()).getPanel()).getSelectedSection();
                            }
                            else if (this.owner instanceof TableHandler) {
                                dualTablePanel = (DualTablePanel)((SectionedPanel)((AbstractMemoryPanel)((TableHandler)this.owner).getData()).getPanel()).getSelectedSection();
                            }
                            if (dualTablePanel != null) {
                                final ArrayList items = dualTablePanel.getItems();
                                final JTable burnTable = dualTablePanel.getBurnTable();
                                if (burnTable != null && burnTable instanceof RegisterPopupTable && this.tree == (RegisterPopupTable)burnTable && items != null && items.size() > 0 && row >= 0 && items.contains((HexNumber)this.tree.getValueAt(row, 0))) {
                                    prepareRenderer.setBackground(UIManager.getColor("Table.flashXipModifiedCellBackground"));
                                }
                            }
                        }
                        catch (Exception ex) {}
                    }
                }
                else {
                    // For the hovered leaf, when the default renderer is an
                    // UnprogrammedTableRenderer, the unprogrammed colour applies if column 0 holds
                    // a HexNumber and the target is absent from that renderer's list; any other
                    // default renderer gives the plain hover colour.
                    final TableCellRenderer defaultRenderer = this.getDefaultRenderer(String.class);
                    if (defaultRenderer != null && defaultRenderer instanceof UnprogrammedTableRenderer) {
                        final ArrayList<HexNumber> unprogrammedRegisters = ((UnprogrammedTableRenderer)defaultRenderer).getUnprogrammedRegisters();
                        if (propertyNode.getValueAt(0) instanceof HexNumber && unprogrammedRegisters != null && !unprogrammedRegisters.contains(propertyNode.getTarget())) {
                            prepareRenderer.setBackground(UIManager.getColor("Table.unprogrammedBackground"));
                        }
                    }
                    else {
                        prepareRenderer.setBackground(UIManager.getColor("Table.hoverBackground"));
                    }
                }
            }
            else {
                // Group rows take the colour stored for the node's row index; an index missing
                // from rowColors falls back to the entry under 1.
                final int rowIndex = propertyNode.getRowIndex();
                Object o = this.rowColors.get(rowIndex);
                if (o == null) {
                    o = this.rowColors.get(1);
                }
                prepareRenderer.setBackground((Color)o);
            }
        }
        // A row of -1 gets the header font and header colours.
        if (row == -1) {
            prepareRenderer.setFont(UIManager.getFont("TableHeader.font"));
            prepareRenderer.setForeground(UIManager.getColor("TableHeader.foreground"));
            prepareRenderer.setBackground(UIManager.getColor("TableHeader.background"));
        }
        return prepareRenderer;
    }
    
    /**
     * Scrolls the enclosing viewport so the cell is visible, and does nothing when the parent is
     * not a JViewport. The cell rectangle is in table coordinates, so it is shifted by the current
     * view position, making it relative to the visible area, before it is handed to the viewport.
     */
    public void scrollCellVisible(final int row, final int column) {
        if (!(this.getParent() instanceof JViewport)) {
            return;
        }
        final JViewport parent = (JViewport)this.getParent();
        final Rectangle cellRect = this.getCellRect(row, column, true);
        final Point viewPosition = parent.getViewPosition();
        cellRect.setLocation(cellRect.x - viewPosition.x, cellRect.y - viewPosition.y);
        parent.scrollRectToVisible(cellRect);
    }
    
    /**
     * Key events, and clicks, presses and drags, are received but ignored; expanding and
     * collapsing are done in mouseReleased.
     */
    @Override
    public void keyPressed(final KeyEvent keyEvent) {
    }
    
    @Override
    public void keyReleased(final KeyEvent keyEvent) {
    }
    
    @Override
    public void keyTyped(final KeyEvent keyEvent) {
    }
    
    @Override
    public void mouseClicked(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mousePressed(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mouseDragged(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mouseMoved(final MouseEvent mouseEvent) {
        // rowAtPoint gives -1 below the last row, so there the hover highlight disappears on the
        // next repaint.
        this.hoverRow = this.rowAtPoint(mouseEvent.getPoint());
        this.hoverColumn = this.columnAtPoint(mouseEvent.getPoint());
        this.refreshHover();
        // The whole table is repainted on each movement, so the row that was hovered before loses
        // its colour.
        this.repaint();
    }
    
    /**
     * Lists, in a modal dialog, the trim and calibration registers packed into the value column of
     * the given view row.
     */
    protected void showTrimRegisters(final int tableRow) {
        // The dialog has as many columns as trimColumnNames, and each row fills indexes 0 to 4, so
        // at least five names are needed.
        final int length = ToolSettings.trimColumnNames.length;
        if (!(this.getValueAt(tableRow, RegisterTreeTable.valueColumn) instanceof String)) {
            return;
        }
        final String str = (String)this.getValueAt(tableRow, RegisterTreeTable.valueColumn);
        int index = 0;
        final ArrayList<String[]> list = new ArrayList<String[]>();
        // each 16-character chunk holds two 8-digit words; chunks where both are FFFFFFFF are skipped
        for (int i = 0; i < str.length(); i += 16) {
            final char[] firstChars = new char[8];
            // The bounded loops stop at the end of the string, so a last chunk shorter than 16
            // characters leaves default zero chars in the rest of its arrays.
            for (int j = 0; j < 8 && index < str.length(); ++j) {
                firstChars[j] = str.charAt(index++);
            }
            final char[] reversedFirst = FlashUtils.reverseCharPairs(firstChars);
            final String first = new String(FlashUtils.translateChars(reversedFirst));
            final char[] secondChars = new char[8];
            for (int j = 0; j < 8 && index < str.length(); ++j) {
                secondChars[j] = str.charAt(index++);
            }
            final char[] reversedSecond = FlashUtils.reverseCharPairs(secondChars);
            final String second = new String(FlashUtils.translateChars(reversedSecond));
            if (!first.equals("FFFFFFFF") || !second.equals("FFFFFFFF")) {
                // The first word, after reverseCharPairs and translateChars, is the key into
                // registerMap: a hit fills columns 1 and 2 from the entry's second and first
                // names, and a miss leaves them empty. Column 0 numbers only the kept chunks,
                // starting at 1.
                final String[] names = (String[])MapHolder.registerMap.get(first);
                final String[] row = new String[length];
                row[0] = new Integer(list.size() + 1).toString();
                if (names != null) {
                    row[1] = new String(names[1]);
                    row[2] = new String(names[0]);
                }
                else {
                    row[1] = "";
                    row[2] = "";
                }
                row[3] = first;
                row[4] = second;
                list.add(row);
            }
        }
        final Object[][] array = new Object[list.size()][length];
        for (int i = 0; i < list.size(); ++i) {
            final String[] row = list.get(i);
            for (int j = 0; j < row.length; ++j) {
                array[i][j] = row[j];
            }
        }
        final TrimCalibrationTable trimRegisterTable = new TrimCalibrationTable(array, ToolSettings.trimColumnNames);
        final JScrollPane scrollPane = new JScrollPane(trimRegisterTable);
        scrollPane.setPreferredSize(new Dimension(850, 400));
        JOptionPane.showMessageDialog(null, scrollPane, "Trim and Calibration Registers", JOptionPane.INFORMATION_MESSAGE);
        // showMessageDialog blocks until it is closed and mouseMoved does not run in the meantime,
        // so the hover is cleared here to keep any row from holding the hover colour.
        this.hoverRow = -1;
        this.hoverColumn = -1;
    }
    
    /**
     * Decodes the value column of the given view row into a serial boot configuration panel, then
     * opens a dialog that receives this table and the row. The cast to RegisterPopupTable requires
     * this to be one at runtime; a non-string cell returns before any dialog appears.
     */
    protected void showPinConfigDialog(final int row) {
        final SerialConfigPanel serialConfigPanel = new SerialConfigPanel();
        serialConfigPanel.getLogArea().setVisible(false);
        serialConfigPanel.getInterfaceCombo().addPopupMenuListener(new PlaceholderPopupListener());
        serialConfigPanel.getUartBaud().addPopupMenuListener(new PlaceholderPopupListener());
        serialConfigPanel.getI2cBaud().addPopupMenuListener(new PlaceholderPopupListener());
        serialConfigPanel.getBootCombo().addPopupMenuListener(new PlaceholderPopupListener());
        serialConfigPanel.getSignal1Bit().addPopupMenuListener(new PlaceholderPopupListener());
        serialConfigPanel.getSignal1Port().addPopupMenuListener(new PlaceholderPopupListener());
        serialConfigPanel.getSignal2Bit().addPopupMenuListener(new PlaceholderPopupListener());
        serialConfigPanel.getSignal2Port().addPopupMenuListener(new PlaceholderPopupListener());
        serialConfigPanel.getSignal3Bit().addPopupMenuListener(new PlaceholderPopupListener());
        serialConfigPanel.getSignal3Port().addPopupMenuListener(new PlaceholderPopupListener());
        serialConfigPanel.getSignal4Bit().addPopupMenuListener(new PlaceholderPopupListener());
        serialConfigPanel.getSignal4Port().addPopupMenuListener(new PlaceholderPopupListener());
        final ArrayList<String> messages = new ArrayList<String>();
        String hex = null;
        if (!(this.getValueAt(row, RegisterTreeTable.valueColumn) instanceof String)) {
            return;
        }
        // The value is fitted with trimToLengthOf against a 16-digit template and round-tripped
        // through bytes. The fields are then read from the right end of the hex, and the slices
        // below need at least 14 digits.
        hex = DeviceUtils.bytesToHex(FlashUtils.hexStringToBytes(DeviceUtils.trimToLengthOf((String)this.getValueAt(row, RegisterTreeTable.valueColumn), "0000000000000000")));
        // The lowest eight digits are single combo indexes, paired per signal: digit 1 from the
        // right is signal 1's bit, digit 2 its port, and so on up to digit 8 for signal 4's port.
        // A digit found in hexLabels, compared in lower case, selects the index equal to its
        // value, so "a" selects 10. Otherwise a blank item is added and selected, and a message is
        // queued.
        final String signal1BitDigit = hex.substring(hex.length() - 1, hex.length());
        if (Arrays.asList(ToolSettings.hexLabels).contains(signal1BitDigit.toUpperCase().toLowerCase())) {
            serialConfigPanel.getSignal1Bit().setSelectedIndex(Integer.parseInt(signal1BitDigit, 16));
        }
        else {
            serialConfigPanel.getSignal1Bit().addItem("");
            serialConfigPanel.getSignal1Bit().setSelectedItem("");
            messages.add("No valid value found for signal 1 bit\n");
        }
        final String signal1PortDigit = hex.substring(hex.length() - 2, hex.length() - 1);
        if (Arrays.asList(ToolSettings.hexLabels).contains(signal1PortDigit.toUpperCase().toLowerCase())) {
            serialConfigPanel.getSignal1Port().setSelectedIndex(Integer.parseInt(signal1PortDigit, 16));
        }
        else {
            serialConfigPanel.getSignal1Port().addItem("");
            serialConfigPanel.getSignal1Port().setSelectedItem("");
            messages.add("No valid value found for signal 1 port\n");
        }
        final String signal2BitDigit = hex.substring(hex.length() - 3, hex.length() - 2);
        if (Arrays.asList(ToolSettings.hexLabels).contains(signal2BitDigit.toUpperCase().toLowerCase())) {
            serialConfigPanel.getSignal2Bit().setSelectedIndex(Integer.parseInt(signal2BitDigit, 16));
        }
        else {
            serialConfigPanel.getSignal2Bit().addItem("");
            serialConfigPanel.getSignal2Bit().setSelectedItem("");
            messages.add("No valid value found for signal 2 bit\n");
        }
        final String signal2PortDigit = hex.substring(hex.length() - 4, hex.length() - 3);
        if (Arrays.asList(ToolSettings.hexLabels).contains(signal2PortDigit.toUpperCase().toLowerCase())) {
            serialConfigPanel.getSignal2Port().setSelectedIndex(Integer.parseInt(signal2PortDigit, 16));
        }
        else {
            serialConfigPanel.getSignal2Port().addItem("");
            serialConfigPanel.getSignal2Port().setSelectedItem("");
            messages.add("No valid value found for signal 2 port\n");
        }
        final String signal3BitDigit = hex.substring(hex.length() - 5, hex.length() - 4);
        if (Arrays.asList(ToolSettings.hexLabels).contains(signal3BitDigit.toUpperCase().toLowerCase())) {
            serialConfigPanel.getSignal3Bit().setSelectedIndex(Integer.parseInt(signal3BitDigit, 16));
        }
        else {
            serialConfigPanel.getSignal3Bit().addItem("");
            serialConfigPanel.getSignal3Bit().setSelectedItem("");
            messages.add("No valid value found for signal 3 bit\n");
        }
        final String signal3PortDigit = hex.substring(hex.length() - 6, hex.length() - 5);
        if (Arrays.asList(ToolSettings.hexLabels).contains(signal3PortDigit.toUpperCase().toLowerCase())) {
            serialConfigPanel.getSignal3Port().setSelectedIndex(Integer.parseInt(signal3PortDigit, 16));
        }
        else {
            serialConfigPanel.getSignal3Port().addItem("");
            serialConfigPanel.getSignal3Port().setSelectedItem("");
            messages.add("No valid value found for signal 3 port\n");
        }
        final String signal4BitDigit = hex.substring(hex.length() - 7, hex.length() - 6);
        if (Arrays.asList(ToolSettings.hexLabels).contains(signal4BitDigit.toUpperCase().toLowerCase())) {
            serialConfigPanel.getSignal4Bit().setSelectedIndex(Integer.parseInt(signal4BitDigit, 16));
        }
        else {
            serialConfigPanel.getSignal4Bit().addItem("");
            serialConfigPanel.getSignal4Bit().setSelectedItem("");
            messages.add("No valid value found for signal 4 bit\n");
        }
        final String signal4PortDigit = hex.substring(hex.length() - 8, hex.length() - 7);
        if (Arrays.asList(ToolSettings.hexLabels).contains(signal4PortDigit.toUpperCase().toLowerCase())) {
            serialConfigPanel.getSignal4Port().setSelectedIndex(Integer.parseInt(signal4PortDigit, 16));
        }
        else {
            serialConfigPanel.getSignal4Port().addItem("");
            serialConfigPanel.getSignal4Port().setSelectedItem("");
            messages.add("No valid value found for signal 4 port\n");
        }
        // Digits 9 and 10 from the right give the boot selection, looked up as "0x" followed by
        // both digits as they stand.
        final String bootDigits = hex.substring(hex.length() - 10, hex.length() - 8);
        if (ToolSettings.chipTypeMap.get("B4").containsKey("0x" + bootDigits)) {
            serialConfigPanel.getBootCombo().setSelectedItem(ToolSettings.chipTypeMap.get("B4").get("0x" + bootDigits));
        }
        else {
            serialConfigPanel.getBootCombo().addItem("");
            serialConfigPanel.getBootCombo().setSelectedItem("");
            messages.add("No valid value found for serial boot.\n");
        }
        // Digits 11 and 12 are the interface and digits 13 and 14 the speed. Unlike the boot key,
        // their keys are reformatted in uppercase without a leading zero, so "02" becomes "0x2"
        // and "0a" becomes "0xA".
        final String interfaceDigits = hex.substring(hex.length() - 12, hex.length() - 10);
        final String interfaceKey = "0x" + String.format("%01X", Integer.parseInt(interfaceDigits, 16));
        final String speedDigits = hex.substring(hex.length() - 14, hex.length() - 12);
        final String speedKey = "0x" + String.format("%01X", Integer.parseInt(speedDigits, 16));
        final int interfaceCode = Integer.parseInt(interfaceDigits, 16);
        if (ToolSettings.chipTypeMap.get("B5").containsKey(interfaceKey)) {
            serialConfigPanel.getInterfaceCombo().setSelectedItem(ToolSettings.chipTypeMap.get("B5").get(interfaceKey));
        }
        else {
            serialConfigPanel.getInterfaceCombo().addItem("");
            serialConfigPanel.getInterfaceCombo().setSelectedItem("");
            messages.add("No valid value found for serial interface.\n");
            LogBuffer.log(ToolType.OH, Severity.Error, "Unknown value read for serial interface.");
        }
        // Interface codes 1 and 2 enable and fill the UART speed, and 5 and 6 the I2C speed; 3, 4
        // and any other code leave both speed controls as they were.
        switch (interfaceCode) {
            case 1:
            case 2: {
                serialConfigPanel.getUartBaud().setEnabled(true);
                serialConfigPanel.getUartSpeedLabel().setEnabled(true);
                if (ToolSettings.chipTypeMap.get("B6_UART").containsKey(speedKey)) {
                    serialConfigPanel.getUartBaud().setSelectedItem(ToolSettings.chipTypeMap.get("B6_UART").get(speedKey));
                    break;
                }
                serialConfigPanel.getUartBaud().addItem("");
                serialConfigPanel.getUartBaud().setSelectedItem("");
                messages.add("No valid value found for serial speed uart.\n");
                break;
            }
            case 3:
            case 4: {
                break;
            }
            case 5:
            case 6: {
                serialConfigPanel.getI2cBaud().setEnabled(true);
                serialConfigPanel.getI2cSpeedLabel().setEnabled(true);
                if (ToolSettings.chipTypeMap.get("B6_I2C").containsKey(speedKey)) {
                    serialConfigPanel.getI2cBaud().setSelectedItem(ToolSettings.chipTypeMap.get("B6_I2C").get(speedKey));
                    break;
                }
                serialConfigPanel.getI2cBaud().addItem("");
                serialConfigPanel.getI2cBaud().setSelectedItem("");
                messages.add("No valid value found for serial speed i2c.\n");
                break;
            }
        }
        // The log area, hidden at the start, is shown only when at least one field could not be
        // decoded, and lists each message.
        if (messages.size() > 0) {
            serialConfigPanel.getLogArea().setVisible(true);
            for (int i = 0; i < messages.size(); ++i) {
                serialConfigPanel.getLogArea().append(messages.get(i));
            }
        }
        final JScrollPane scrollPane = new JScrollPane(serialConfigPanel);
        final SerialConfigDialog serialConfigDialog = new SerialConfigDialog(scrollPane, serialConfigPanel, (RegisterPopupTable)this, row);
        serialConfigDialog.setLocationRelativeTo(null);
        serialConfigDialog.setVisible(true);
        this.hoverRow = -1;
        this.hoverColumn = -1;
    }
    
    /**
     * Decodes cache settings from the lowest three hex digits of the value column of the given
     * view row: digit 1 from the right is the line size, digit 2 the associativity, digit 3 the
     * cache size. Each digit is looked up as "0x" plus the digit in its packageMap table. A miss
     * adds a blank choice, a message in the preview area and an error log entry. The dialog gets
     * this table, cast to RegisterPopupTable, and the row.
     */
    protected void showCacheDialog(final int row) {
        final CacheArchitecturePanel cacheArchitecturePanel = new CacheArchitecturePanel();
        cacheArchitecturePanel.getPreview().setVisible(false);
        cacheArchitecturePanel.getLineSizeCombo().addPopupMenuListener(new PlaceholderPopupListener());
        cacheArchitecturePanel.getAssociativityCombo().addPopupMenuListener(new PlaceholderPopupListener());
        cacheArchitecturePanel.getSizeCombo().addPopupMenuListener(new PlaceholderPopupListener());
        if (!(this.getValueAt(row, RegisterTreeTable.valueColumn) instanceof String)) {
            return;
        }
        String hex = DeviceUtils.trimToLengthOf((String)this.getValueAt(row, RegisterTreeTable.valueColumn), "0000000000000100");
        hex = DeviceUtils.bytesToHex(FlashUtils.hexStringToBytes(hex));
        final ArrayList<String> messages = new ArrayList<String>();
        final String lineSizeDigit = hex.substring(hex.length() - 1, hex.length());
        if (((TreeMap)ToolSettings.packageMap.get("cache_line_size")).containsKey("0x" + lineSizeDigit)) {
            cacheArchitecturePanel.getLineSizeCombo().setSelectedItem(((TreeMap)ToolSettings.packageMap.get("cache_line_size")).get("0x" + lineSizeDigit));
        }
        else {
            cacheArchitecturePanel.getLineSizeCombo().addItem("");
            cacheArchitecturePanel.getLineSizeCombo().setSelectedItem("");
            messages.add("No valid value found for cache line size.\n");
            LogBuffer.log(ToolType.OH, Severity.Error, "No valid value found for cache line size.");
        }
        final String associativityDigit = hex.substring(hex.length() - 2, hex.length() - 1);
        if (((TreeMap)ToolSettings.packageMap.get("associativity")).containsKey("0x" + associativityDigit)) {
            cacheArchitecturePanel.getAssociativityCombo().setSelectedItem(((TreeMap)ToolSettings.packageMap.get("associativity")).get("0x" + associativityDigit));
        }
        else {
            cacheArchitecturePanel.getAssociativityCombo().addItem("");
            cacheArchitecturePanel.getAssociativityCombo().setSelectedItem("");
            messages.add("No valid value found for associativity.\n");
            LogBuffer.log(ToolType.OH, Severity.Error, "No valid value found for associativity.");
        }
        final String cacheSizeDigit = hex.substring(hex.length() - 3, hex.length() - 2);
        if (((TreeMap)ToolSettings.packageMap.get("cache_size")).containsKey("0x" + cacheSizeDigit)) {
            cacheArchitecturePanel.getSizeCombo().setSelectedItem(((TreeMap)ToolSettings.packageMap.get("cache_size")).get("0x" + cacheSizeDigit));
        }
        else {
            cacheArchitecturePanel.getSizeCombo().addItem("");
            cacheArchitecturePanel.getSizeCombo().setSelectedItem("");
            messages.add("No valid value found for cache size.\n");
            LogBuffer.log(ToolType.OH, Severity.Error, "No valid value found for cache size.");
        }
        if (messages.size() > 0) {
            cacheArchitecturePanel.getPreview().setVisible(true);
            for (int i = 0; i < messages.size(); ++i) {
                cacheArchitecturePanel.getPreview().append(messages.get(i));
            }
        }
        final JScrollPane scrollPane = new JScrollPane(cacheArchitecturePanel);
        scrollPane.setPreferredSize(new Dimension(530, 330));
        final CacheArchitectureDialog cacheArchitectureDialog = new CacheArchitectureDialog(scrollPane, cacheArchitecturePanel, (RegisterPopupTable)this, row);
        cacheArchitectureDialog.setLocationRelativeTo(null);
        cacheArchitectureDialog.setVisible(true);
        this.hoverRow = -1;
        this.hoverColumn = -1;
    }
    
    /**
     * Reports calibration from the cell at calibrationRow, turned into its current view row by
     * viewRow; an empty cell only asks the user to read first.
     */
    protected void showCalibrationStatus() {
        final ArrayList<String> messages = new ArrayList<String>();
        if (!(this.getValueAt(this.viewRow(RegisterTreeTable.calibrationRow), RegisterTreeTable.valueColumn) instanceof String)) {
            return;
        }
        final String cell = (String)this.getValueAt(this.viewRow(RegisterTreeTable.calibrationRow), RegisterTreeTable.valueColumn);
        if (cell != null && (cell.equals("") || cell.length() == 0)) {
            JOptionPane.showMessageDialog(null, "Cell empty. Please try read first.", "Empty cell", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The value is fitted to a 16-digit template, converted to bytes and reversed in chunks of
        // 8 before bytes 0 to 3 are read.
        final byte[] bytes = FlashUtils.reverseBytesInChunks(FlashUtils.hexStringToBytes(DeviceUtils.trimToLengthOf(cell, "0000000000000000")), 8);
        final byte value = bytes[0];
        // Shifting a negative byte sign-extends, but masking with 0x1 keeps only the wanted bit.
        // For byte 0xA4, stored as -92, bit 7 gives 1, and the set bits 7, 5 and 2 report LNA,
        // BandGap and VCO.
        final byte lnaBit = (byte)(value >> 7 & 0x1);
        final byte rfioBit = (byte)(value >> 6 & 0x1);
        final byte bandGapBit = (byte)(value >> 5 & 0x1);
        final byte rc16mBit = (byte)(value >> 4 & 0x1);
        final byte bit3 = (byte)(value >> 3 & 0x1);
        final byte vcoBit = (byte)(value >> 2 & 0x1);
        final byte bit1 = (byte)(value >> 1 & 0x1);
        final byte bit0 = (byte)(value >> 0 & 0x1);
        final byte byte1 = bytes[1];
        final byte markerHigh = bytes[2];
        final byte markerLow = bytes[3];
        int calibrated = 0;
        final byte[] marker = { markerHigh, markerLow };
        // Bytes 2 and 3 form a marker: A5A5 counts as calibrated and 0000 as not; any other value
        // shows an error dialog in place of a status.
        if (DeviceUtils.bytesToHex(marker).equals("A5A5")) {
            calibrated = 1;
        }
        else if (DeviceUtils.bytesToHex(marker).equals("0000")) {
            calibrated = 0;
        }
        else {
            messages.add("Cannot identify if calibration was done.\nCalibration value: 0x" + DeviceUtils.bytesToHex(marker) + ".\n" + "does not match either 0xA5A5 or 0x0000");
        }
        String errors = "";
        if (messages.size() > 0) {
            for (int i = 0; i < messages.size(); ++i) {
                errors += messages.get(i);
            }
            JOptionPane.showMessageDialog(null, errors, "Errors found!", JOptionPane.ERROR_MESSAGE);
        }
        else if (calibrated != 0) {
            // Each flag is formatted as two hex digits, so a set bit prints "01" and adds its name
            // to the list.
            JOptionPane.showMessageDialog(null, "The chip has been calibrated.\nValid trim values are:\n\n" + (String.format("%02X", lnaBit).equals("01") ? "LNA\n" : "") + (String.format("%02X", rfioBit).equals("01") ? "RFIO\n" : "") + (String.format("%02X", bandGapBit).equals("01") ? "BandGap\n" : "") + (String.format("%02X", rc16mBit).equals("01") ? "RC16M\n" : "") + (String.format("%02X", vcoBit).equals("01") ? "VCO\n" : ""), "Calibration status", JOptionPane.INFORMATION_MESSAGE);
        }
        else {
            JOptionPane.showMessageDialog(null, "The chip has not been calibrated.", "Calibration status", JOptionPane.INFORMATION_MESSAGE);
        }
        this.hoverRow = -1;
        this.hoverColumn = -1;
    }
    
    /**
     * Decodes the SPI boot configuration from the cell at spiRow, turned into its view row, and
     * opens the mapping dialog with this table cast to RegisterPopupTable. An empty cell only asks
     * the user to read first, and text rejected by hexStringToBytes shows an error and stops
     * there.
     */
    protected void showSpiDialog() {
        final BootMappingPanel bootMappingPanel = new BootMappingPanel();
        bootMappingPanel.getLogArea().setVisible(false);
        final ArrayList<String> messages = new ArrayList<String>();
        if (!(this.getValueAt(this.viewRow(RegisterTreeTable.spiRow), RegisterTreeTable.valueColumn) instanceof String)) {
            return;
        }
        final String str = (String)this.getValueAt(this.viewRow(RegisterTreeTable.spiRow), RegisterTreeTable.valueColumn);
        if (str != null && (str.equals("") || str.length() == 0)) {
            JOptionPane.showMessageDialog(null, "Cell empty. Please try read first.", "Empty cell", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        final String fittedHex = DeviceUtils.trimToLengthOf(str, "0000000000000000");
        byte[] bytes;
        try {
            bytes = FlashUtils.hexStringToBytes(fittedHex);
        }
        catch (Exception exception) {
            JOptionPane.showMessageDialog(null, "Invalid cell value: " + fittedHex, "Invalid input", JOptionPane.ERROR_MESSAGE);
            exception.printStackTrace();
            return;
        }
        final String hex = DeviceUtils.bytesToHex(bytes);
        // The lowest eight digits, read from the right, are pin then port for CLK, CS, MOSI and
        // MISO in turn. Each valid digit selects the combo index equal to its value, and an
        // invalid one adds a blank choice and a message.
        final String clkPinDigit = hex.substring(hex.length() - 1, hex.length());
        if (Arrays.asList(ToolSettings.hexLabels).contains(clkPinDigit.toUpperCase().toLowerCase())) {
            bootMappingPanel.getSpiClkPin().setSelectedIndex(Integer.parseInt(clkPinDigit, 16));
        }
        else {
            bootMappingPanel.getSpiClkPin().addItem("");
            bootMappingPanel.getSpiClkPin().setSelectedItem("");
            messages.add("No valid value found for SPI-CLK pin number\n");
        }
        final String clkPortDigit = hex.substring(hex.length() - 2, hex.length() - 1);
        if (Arrays.asList(ToolSettings.hexLabels).contains(clkPortDigit.toUpperCase().toLowerCase())) {
            bootMappingPanel.getSpiClkPort().setSelectedIndex(Integer.parseInt(clkPortDigit, 16));
        }
        else {
            bootMappingPanel.getSpiClkPort().addItem("");
            bootMappingPanel.getSpiClkPort().setSelectedItem("");
            messages.add("No valid value found for SPI-CLK port number\n");
        }
        final String csPinDigit = hex.substring(hex.length() - 3, hex.length() - 2);
        if (Arrays.asList(ToolSettings.hexLabels).contains(csPinDigit.toUpperCase().toLowerCase())) {
            bootMappingPanel.getSpiCsPin().setSelectedIndex(Integer.parseInt(csPinDigit, 16));
        }
        else {
            bootMappingPanel.getSpiCsPin().addItem("");
            bootMappingPanel.getSpiCsPin().setSelectedItem("");
            messages.add("No valid value found for SPI-CS pin number\n");
        }
        final String csPortDigit = hex.substring(hex.length() - 4, hex.length() - 3);
        if (Arrays.asList(ToolSettings.hexLabels).contains(csPortDigit.toUpperCase().toLowerCase())) {
            bootMappingPanel.getSpiCsPort().setSelectedIndex(Integer.parseInt(csPortDigit, 16));
        }
        else {
            bootMappingPanel.getSpiCsPort().addItem("");
            bootMappingPanel.getSpiCsPort().setSelectedItem("");
            messages.add("No valid value found for SPI-CS port number\n");
        }
        final String mosiPinDigit = hex.substring(hex.length() - 5, hex.length() - 4);
        if (Arrays.asList(ToolSettings.hexLabels).contains(mosiPinDigit.toUpperCase().toLowerCase())) {
            bootMappingPanel.getSpiMosiPin().setSelectedIndex(Integer.parseInt(mosiPinDigit, 16));
        }
        else {
            bootMappingPanel.getSpiMosiPin().addItem("");
            bootMappingPanel.getSpiMosiPin().setSelectedItem("");
            messages.add("No valid value found for SPI-MOSI pin number\n");
        }
        final String mosiPortDigit = hex.substring(hex.length() - 6, hex.length() - 5);
        if (Arrays.asList(ToolSettings.hexLabels).contains(mosiPortDigit.toUpperCase().toLowerCase())) {
            bootMappingPanel.getSpiMosiPort().setSelectedIndex(Integer.parseInt(mosiPortDigit, 16));
        }
        else {
            bootMappingPanel.getSpiMosiPort().addItem("");
            bootMappingPanel.getSpiMosiPort().setSelectedItem("");
            messages.add("No valid value found for SPI-MOSI port number\n");
        }
        final String misoPinDigit = hex.substring(hex.length() - 7, hex.length() - 6);
        if (Arrays.asList(ToolSettings.hexLabels).contains(misoPinDigit.toUpperCase().toLowerCase())) {
            bootMappingPanel.getSpiMisoPin().setSelectedIndex(Integer.parseInt(misoPinDigit, 16));
        }
        else {
            bootMappingPanel.getSpiMisoPin().addItem("");
            bootMappingPanel.getSpiMisoPin().setSelectedItem("");
            messages.add("No valid value found for SPI-MISO pin number\n");
        }
        final String misoPortDigit = hex.substring(hex.length() - 8, hex.length() - 7);
        if (Arrays.asList(ToolSettings.hexLabels).contains(misoPortDigit.toUpperCase().toLowerCase())) {
            bootMappingPanel.getSpiMisoPort().setSelectedIndex(Integer.parseInt(misoPortDigit, 16));
        }
        else {
            bootMappingPanel.getSpiMisoPort().addItem("");
            bootMappingPanel.getSpiMisoPort().setSelectedItem("");
            messages.add("No valid value found for SPI-MISO port number\n");
        }
        // Digits 9 and 10 from the right are looked up as the boot sequence key in productMap's B4
        // table; digits 11 and 12 are shown as the wake-up opcode in uppercase with no check.
        final String bootDigits = hex.substring(hex.length() - 10, hex.length() - 8);
        if (((TreeMap)ToolSettings.productMap.get("B4")).containsKey("0x" + bootDigits)) {
            bootMappingPanel.getBootSequence().setSelectedItem(((TreeMap)ToolSettings.productMap.get("B4")).get("0x" + bootDigits));
        }
        else {
            bootMappingPanel.getBootSequence().addItem("");
            bootMappingPanel.getBootSequence().setSelectedItem("");
            messages.add("No valid value found for Spi boot.\n");
        }
        final String wakeUpOpcode = hex.substring(hex.length() - 12, hex.length() - 10);
        bootMappingPanel.getWakeUpOpcode().setText(wakeUpOpcode.toUpperCase());
        final String speedDigits = hex.substring(hex.length() - 14, hex.length() - 12);
        // Membership is checked with the "0x"-prefixed digits, but the selection uses their parsed
        // value as an index, so "03" has to be a key and then selects index 3.
        if (((TreeMap)ToolSettings.productMap.get("B6")).containsKey("0x" + speedDigits)) {
            bootMappingPanel.getSerialSpeed().setSelectedIndex(Integer.parseInt(speedDigits, 16));
        }
        else {
            bootMappingPanel.getSerialSpeed().addItem("");
            bootMappingPanel.getSerialSpeed().setSelectedItem("");
            messages.add("No valid value found for Serial speed selection.\n");
        }
        if (messages.size() > 0) {
            bootMappingPanel.getLogArea().setVisible(true);
            for (int i = 0; i < messages.size(); ++i) {
                bootMappingPanel.getLogArea().append(messages.get(i));
            }
        }
        final JScrollPane scrollPane = new JScrollPane(bootMappingPanel);
        final BootMappingDialog bootMappingDialog = new BootMappingDialog(scrollPane, bootMappingPanel, (RegisterPopupTable)this);
        // pack sizes the dialog to its content before it is centred.
        bootMappingDialog.pack();
        bootMappingDialog.setLocationRelativeTo(null);
        bootMappingDialog.setVisible(true);
        this.hoverRow = -1;
        this.hoverColumn = -1;
    }
    
    /**
     * Reverse lookup by linear scan that returns the key of the first entry, in the map's
     * iteration order, whose value equals the given one; Objects.equals lets a null value match.
     * Null comes back both when nothing matches and when the matching key is null.
     */
    public static Object findKeyByValue(final Map map, final Object value) {
        final Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry)iterator.next();
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }
    
    public PropertyTreeModel getPropertyTreeModel() {
        return this.model;
    }
    
    /**
     * Replaces JTable's handling of a column move with clearing the header's dragged column.
     */
    @Override
    public void columnMoved(final TableColumnModelEvent tableColumnModelEvent) {
        this.getTableHeader().setDraggedColumn(null);
    }
    
    /**
     * Pads the value to length for the field type, filling with the first character of the fill
     * byte's hex text. The fill byte is the OTP one by default, or 0 for a QspiFlashPage or
     * DataTableLoader owner. Configuration Script categories get the value back unpadded. On one
     * chip family, an OTP DMA length category with a HexNumber first value is padded with "0"
     * whatever the owner.
     */
    public String formatValue(final String value, final PropertyNode propertyNode, final FieldType fieldType, final int length) {
        byte fillByte = DeviceUtils.getFillByte(MemoryType.OTP);
        if (this.owner instanceof QspiFlashPage || this.owner instanceof DataTableLoader) {
            fillByte = 0;
        }
        String formatted = FlashUtils.padFieldByType(value, length, fieldType, String.valueOf(DeviceUtils.bytesToSpacedHex(new byte[] { fillByte }).toCharArray()[0]));
        if (propertyNode.getCategory() != null && propertyNode.getCategory().startsWith("Configuration Script")) {
            formatted = value;
        }
        else if (propertyNode.getValues()[0] instanceof HexNumber && AbstractMain.getChipFamily().equals(ChipFamily.DA1453x) && propertyNode.getCategory() != null && propertyNode.getCategory().toLowerCase().contains("OTP DMA length".toLowerCase())) {
            formatted = FlashUtils.padFieldByType(value, length, fieldType, "0");
        }
        return formatted;
    }
    
    /**
     * Counts the non-leaf nodes below the given node, not counting the node itself: a root holding
     * groups A and B, where A holds group C, gives 3.
     */
    public int countBranches(final PropertyNode propertyNode) {
        int count = 0;
        for (int i = 0; i < this.getPropertyTreeModel().getChildCount(propertyNode); ++i) {
            final PropertyNode child = (PropertyNode)this.getPropertyTreeModel().getChild(propertyNode, i);
            if (!child.isLeaf()) {
                ++count;
                count += this.countBranches(child);
            }
        }
        return count;
    }
    
    public PropertyTreeModel getOwnerModel() {
        return this.model;
    }
    
    /**
     * Depth-first search for the first leaf whose target compares equal to the address through
     * compareValue. Leaves are compared only when the address is a HexNumber; otherwise the search
     * recurses into them, finds no children and ends with null.
     */
    public Object findLeafByValue(final Object parent, final Object address) {
        PropertyNode propertyNode = null;
        for (int i = 0; i < this.getPropertyTreeModel().getChildCount(parent); ++i) {
            final PropertyNode child = (PropertyNode)this.getPropertyTreeModel().getChild(parent, i);
            if (this.getPropertyTreeModel().isLeaf(child) && address instanceof HexNumber) {
                if (child.getTarget().compareValue((HexNumber)address) == 0) {
                    return child;
                }
            }
            else if ((propertyNode = (PropertyNode)this.findLeafByValue(child, address)) != null) {
                return propertyNode;
            }
        }
        return null;
    }
    
    /**
     * Falls back to STRING when no leaf has that address.
     */
    public FieldType fieldTypeAt(final HexNumber hexNumber) {
        final PropertyNode propertyNode = (PropertyNode)this.findLeafByValue(this.getPropertyTreeModel().getRoot(), hexNumber);
        if (propertyNode != null) {
            return propertyNode.getType();
        }
        return FieldType.STRING;
    }
    
    public void walkChildren() {
        final PropertyTreeModel model2 = this.getPropertyTreeModel();
        final PropertyNode propertyNode = (PropertyNode)model2.getRoot();
        for (int i = 0; i < model2.getChildCount(propertyNode); ++i) {
            final PropertyNode propertyNode2 = (PropertyNode)model2.getChild(propertyNode, i);
            for (int j = 0; j < propertyNode2.getChildCount(); ++j) {
                final PropertyNode propertyNode3 = (PropertyNode)model2.getChild(propertyNode2, j);
            }
        }
    }
    
    /**
     * Returns the same model as getPropertyTreeModel and getOwnerModel, typed as the JXTreeTable
     * model interface.
     */
    public TreeTableModel getTableModel() {
        return this.model;
    }
    
    public static int getValueColumnIndex() {
        return RegisterTreeTable.valueColumn;
    }
    
    public static void setValueColumn(final int valueColumn) {
        RegisterPopupTable.valueColumn = valueColumn;
    }
    
    /**
     * The value is a pre-order index of the fully expanded tree, not a view row; viewRow converts
     * it.
     */
    public static int getSpiRow() {
        return RegisterTreeTable.spiRow;
    }
    
    /**
     * Collects, depth-first, the target addresses of RO leaves into the given list, or into a new
     * one when it is null. With stride above 0 and an owner other than QspiFlashPage or
     * DataTableLoader, it also adds each stride step inside the field, using getId as the length.
     * Target 0x100, id 8 and stride 4 add 0x100 and 0x104, stopping before 0x108.
     */
    public List collectReadableValues(final TreeTableNode treeTableNode, List list) {
        if (list == null) {
            list = new ArrayList();
        }
        for (int i = 0; i < this.getPropertyTreeModel().getChildCount(treeTableNode); ++i) {
            final PropertyNode propertyNode = (PropertyNode)this.getPropertyTreeModel().getChild(treeTableNode, i);
            if (this.getPropertyTreeModel().isLeaf(propertyNode)) {
                final HexNumber target = propertyNode.getTarget();
                if (AccessMode.RO.equals(propertyNode.getAccess())) {
                    list.add(target);
                    if (RegisterTreeTable.stride > 0 && !(this.owner instanceof QspiFlashPage) && !(this.owner instanceof DataTableLoader)) {
                        final int length = propertyNode.getId();
                        int n = (int)target.getValue();
                        final int n2 = n + length;
                        for (n += RegisterTreeTable.stride; n < n2; n += RegisterTreeTable.stride) {
                            list.add(new HexNumber(n));
                        }
                    }
                }
            }
            else {
                this.collectReadableValues(propertyNode, list);
            }
        }
        return list;
    }
    
    /**
     * Walks the tree like collectReadableValues but keeps the leaves of the given type and adds no
     * stride steps; untyped leaves never match.
     */
    public List collectValuesByType(final TreeTableNode treeTableNode, List list, final FieldType fieldType) {
        if (list == null) {
            list = new ArrayList();
        }
        for (int i = 0; i < this.getPropertyTreeModel().getChildCount(treeTableNode); ++i) {
            final PropertyNode propertyNode = (PropertyNode)this.getPropertyTreeModel().getChild(treeTableNode, i);
            if (this.getPropertyTreeModel().isLeaf(propertyNode)) {
                final HexNumber target = propertyNode.getTarget();
                if (propertyNode.getType() != null && propertyNode.getType().equals(fieldType)) {
                    list.add(target);
                }
            }
            else {
                this.collectValuesByType(propertyNode, list, fieldType);
            }
        }
        return list;
    }
    
    /**
     * Reimplements JTable's cell geometry on top of rowHeights so that rows can differ in height,
     * down to zero. The y offset is the sum of the heights above the row: heights 20, 0, 20 put
     * row 2 at y 20. A row at or past the count gives an empty rectangle at the bottom edge, and a
     * negative row one at the top. Without spacing, the row and column margins are split half to
     * each side.
     */
    @Override
    public Rectangle getCellRect(final int row, final int column, final boolean includeSpacing) {
        int n3 = includeSpacing ? 1 : 0;
        final Rectangle rectangle = new Rectangle(0, 0, 0, 0);
        if (row >= this.getRowCount()) {
            rectangle.y = this.getHeight();
        }
        else if (row >= 0) {
            rectangle.height = this.getRowHeight(row);
            if (this.rowHeights == null) {
                rectangle.y = row * rectangle.height;
            }
            else {
                rectangle.y = this.rowHeights.getPosition(row);
            }
            if (n3 == 0) {
                final int rowMargin = this.getRowMargin();
                rectangle.y += rowMargin / 2;
                rectangle.height -= rowMargin;
            }
        }
        if (column < 0) {
            // A negative column sits at x 0 in left-to-right layouts and at the right edge
            // otherwise, and columns past the end are the mirror case; right-to-left layouts sum
            // the widths of the columns after this one.
            if (!this.getComponentOrientation().isLeftToRight()) {
                rectangle.x = this.getWidth();
            }
        }
        else if (column >= this.getColumnCount()) {
            if (this.getComponentOrientation().isLeftToRight()) {
                rectangle.x = this.getWidth();
            }
        }
        else {
            final TableColumnModel columnModel = this.getColumnModel();
            if (this.getComponentOrientation().isLeftToRight()) {
                for (int i = 0; i < column; ++i) {
                    rectangle.x += columnModel.getColumn(i).getWidth();
                }
            }
            else {
                for (int j = columnModel.getColumnCount() - 1; j > column; --j) {
                    rectangle.x += columnModel.getColumn(j).getWidth();
                }
            }
            rectangle.width = columnModel.getColumn(column).getWidth();
            if (n3 == 0) {
                final int columnMargin = columnModel.getColumnMargin();
                rectangle.x += columnMargin / 2;
                rectangle.width -= columnMargin;
            }
        }
        return rectangle;
    }
    
    @Override
    public int getRowHeight(final int row) {
        // Reads the height from rowHeights, which updateRowHeights must already have built.
        return this.rowHeights.getSize(row);
    }
    
    @Override
    public int rowAtPoint(final Point point) {
        if (point != null) {
            final int rowCount = this.getRowCount();
            final int y = point.y;
            // SizeSequence.getIndex finds the row whose span contains y, which passes over
            // zero-height rows: with heights 20, 0, 20, y 25 gives row 2. A null point, or one
            // past the last row, gives -1.
            final int row = (this.rowHeights == null) ? (y / this.getRowHeight()) : this.rowHeights.getIndex(y);
            if (row < 0 || row >= rowCount) {
                return -1;
            }
            return row;
        }
        else {
            return -1;
        }
    }
    
    // rows of EMPTY fields, and group rows holding nothing visible, are collapsed to zero height
    private void updateRowHeights() {
        final int rowCount = this.tree.getRowCount();
        // Rebuilt from the current view rows on each call, because expanding or collapsing changes
        // which node each row shows.
        this.rowHeights = new SizeSequence(rowCount, this.rowHeight);
        this.rowHeights.insertEntries(0, rowCount, this.getRowHeight());
        for (int i = 0; i < rowCount; ++i) {
            final PropertyNode propertyNode = (PropertyNode)this.getPathForRow(i).getLastPathComponent();
            if (propertyNode != null && propertyNode.getType() != null && propertyNode.getType().equals(FieldType.EMPTY)) {
                this.rowHeights.setSize(i, 0);
            }
        }
        // A group row keeps its height when at least one child is typed and not EMPTY, or is
        // untyped with a row index above 1.
        for (int j = 0; j < rowCount; ++j) {
            final PropertyNode node = (PropertyNode)this.getPathForRow(j).getLastPathComponent();
            if (node != null) {
                final int childCount = node.getChildCount();
                if (childCount > 0) {
                    boolean hasVisibleChild = false;
                    for (int k = 0; k < childCount; ++k) {
                        final PropertyNode child = (PropertyNode)node.getChildAt(k);
                        if (child.getType() != null) {
                            if (!child.getType().equals(FieldType.EMPTY)) {
                                hasVisibleChild = true;
                                break;
                            }
                        }
                        else if (child.getRowIndex() > 1) {
                            hasVisibleChild = true;
                            break;
                        }
                    }
                    if (!hasVisibleChild) {
                        this.rowHeights.setSize(j, 0);
                    }
                }
            }
        }
    }
    
    /**
     * Both expansion callbacks only rebuild the heights for the new set of rows.
     */
    @Override
    public void treeCollapsed(final TreeExpansionEvent treeExpansionEvent) {
        final PropertyNode propertyNode = (PropertyNode)treeExpansionEvent.getPath().getLastPathComponent();
        this.updateRowHeights();
    }
    
    @Override
    public void treeExpanded(final TreeExpansionEvent treeExpansionEvent) {
        final PropertyNode propertyNode = (PropertyNode)treeExpansionEvent.getPath().getLastPathComponent();
        this.updateRowHeights();
    }
    
    @Override
    protected void processMouseEvent(final MouseEvent mouseEvent) {
        // When a press lands on the expand handle, the
        // tree-table hacker handles it and the event is consumed without reaching listeners. The
        // matching release is then swallowed as well, so mouseReleased does not toggle the same
        // node a second time.
        if (mouseEvent.getID() == MouseEvent.MOUSE_RELEASED && this.handleDragging) {
            this.handleDragging = false;
            mouseEvent.consume();
        }
        else if (this.getTreeTableHacker().hitHandleDetectionFromProcessMouse(mouseEvent)) {
            this.handleDragging = true;
            mouseEvent.consume();
        }
        else {
            this.handleDragging = false;
            super.processMouseEvent(mouseEvent);
        }
    }
    
    @Override
    public void mouseEntered(final MouseEvent mouseEvent) {
        // The tooltip dismiss delay is raised to 60 s while the pointer
        // is over the table and restored on exit.
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));
        ToolTipManager.sharedInstance().setDismissDelay(60000);
    }
    
    @Override
    public void mouseExited(final MouseEvent mouseEvent) {
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        ToolTipManager.sharedInstance().setDismissDelay(this.defaultDismissDelay);
    }
    
    /**
     * Any release over a group row toggles it, whatever the button; leaves and points outside the
     * rows do nothing. Releases that follow a press on a handle never reach this method, because
     * processMouseEvent consumes them.
     */
    @Override
    public void mouseReleased(final MouseEvent mouseEvent) {
        final TreePath pathForLocation = this.tree.getPathForLocation((int)mouseEvent.getPoint().getX(), (int)mouseEvent.getPoint().getY());
        if (pathForLocation != null) {
            final PropertyNode propertyNode = (PropertyNode)pathForLocation.getLastPathComponent();
            if (propertyNode != null) {
                final boolean expanded = this.tree.isExpanded(pathForLocation);
                if (!propertyNode.isLeaf()) {
                    if (expanded) {
                        this.tree.collapsePath(pathForLocation);
                    }
                    else {
                        this.tree.expandPath(pathForLocation);
                    }
                }
            }
        }
    }
    
    private ImageIcon buildIcon(final ImageResource imageResource) {
        final int rowHeight = UIManager.getInt("Table.rowHeight");
        return imageResource.getScaledIcon(rowHeight - 2, rowHeight - 2);
    }
    
    /**
     * Overrides JXTreeTable's accessor to return the PropertyTreeModel that initialize stored.
     */
    public TreeTableModel getTreeTableModel() {
        return this.getPropertyTreeModel();
    }
    
    static {
        // Before any build, the metadata lists are null and the calibration and SPI rows are -1;
        // the value column defaults to the last of the memory column names.
        RegisterTreeTable.headerRowIndexes = null;
        RegisterTreeTable.groupKeys = null;
        RegisterTreeTable.fieldTypes = null;
        RegisterTreeTable.accessModes = null;
        RegisterTreeTable.fieldNames = null;
        RegisterTreeTable.choiceLists = null;
        RegisterTreeTable.stride = 0;
        RegisterTreeTable.listIndex = 0;
        RegisterTreeTable.calibrationRow = -1;
        RegisterTreeTable.spiRow = -1;
        RegisterTreeTable.valueColumn = ToolSettings.memoryColumnNames.length - 1;
    }
}
