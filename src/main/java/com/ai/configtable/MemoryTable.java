/*
 * A JTable subclass shows memory, register and parameter rows, and the runtime type of its owner
 * object decides its cell editors, renderers, editability and hover popups. The static createTable
 * checks the owner's type and hands off to a builder that sets column names, model and widths;
 * builders using the data constructors run setupCells, which stores an editor (and sometimes a
 * renderer) per cell under the key "row--column" for getCellEditor and getCellRenderer to look up
 * later. Mouse motion sets hoverRow and hoverColumn, which drive both the hover tint in
 * prepareRenderer and the popup buttons built in updatePopup. Rows whose address is in
 * ToolSettings.registerAddressesA or registerAddressesB are edited as one joined string:
 * openEditDialog gathers it, showEditDialog shows it, and applyEditedText splits it back by
 * register size. The per-row lists rowAccess, rowInfos and rowNames are indexed by row and must
 * line up with data.
 */
package com.ai.configtable;

import com.Framework.AccessMode;
import com.Framework.FieldType;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.ToolSettings;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.ImageResource;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.ComponentFactory;
import com.ai.config.table.TableHandler;
import com.app.dialogs.TextInputDialog;
import com.qualarel.BitFieldDialog;
import com.qualarel.PairConfigDialog;
import com.qualarel.ScriptEditorDialog;
import com.selratix.AbstractMemoryPanel;
import com.d.sections.DualTablePanel;
import com.d.sections.SectionedPanel;
import com.norvetra.memory.FlashPanel;
import com.norvetra.ui.FlashPanel2;
import com.ixreno.test.gui.RfTestPanel;
import com.m.config.ConfigKey;
import com.m.config.RegisterEntry;
import com.telmerel.OtpPanel;
import com.pridarix.section.OtpHeaderSection;
import com.torradex.OtpAddressSpacesDialog;
import com.torradex.OtpConfigPanel;
import com.torradex.OtpLayoutPanel;
import com.torradex.BurnHeaderPanel;
import com.torradex.ReadOnlyTableModel;
import com.zensaria.nvparams.NvParamsPanel;
import com.ralsanex.RalsanexProgressDialog;
import com.pelrinia.SettingsFrame;
import com.pelrinia.OtpBurnPanel;
import com.renbevan.StatsPanel;
import com.ixtarex.ProprietaryHeaderPanel;
import com.ralberia.RegisterView;
import com.dialog.power.estimator.IPowerEstimator;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

/**
 * Acts as its own mouse and mouse-motion listener (registered in configure) and handles the "Copy"
 * and "SelectAll" action commands in actionPerformed.
 */
public class MemoryTable extends JTable implements ActionListener, MouseListener, MouseMotionListener {

    private static final long serialVersionUID = 1L;
    /**
     * Translucent tint (alpha 150 of 255) painted over the leading rows that a ScriptEditorDialog
     * owner reports as highlighted.
     */
    private static final Color highlightColor = new Color(255, 252, 221, 150);
    private Clipboard clipboard;
    /**
     * Table point of the last click that mouseClicked replayed with a Robot; a later real click at
     * the same coordinates is swallowed once.
     */
    private Point clickPoint;
    /**
     * Cell the current popup belongs to, with x as column and y as row; null when no popup is tied
     * to a cell, so updatePopup rebuilds the popup only when the hovered cell changes.
     */
    private Point popupCell;
    private JPopupMenu popupMenu;
    /**
     * True from the moment a synthetic press is sent until the click it produces arrives in
     * mouseClicked.
     */
    boolean robotClick = false;
    /**
     * Static, so it is shared by every instance; holds the labels of the column 0 check boxes in
     * SettingsFrame tables, indexed by row, and must be set through setCheckLabels before such a
     * table runs setupCells.
     */
    private static ArrayList checkLabels;
    /**
     * AccessMode per row, read by isReadOnly; stays null unless a constructor, builder or
     * setRowAccess supplies it, and isReadOnly then fails on the null list.
     */
    ArrayList rowAccess = null;
    ArrayList rowInfos = null;
    /**
     * One String[] per row: element 0 is the row name returned by getRowName, and element k is the
     * label that lookupOptionLabel pairs with option k of that row.
     */
    ArrayList rowNames = null;
    /**
     * Raw rows given at build time. The DefaultTableModel constructors copy them into their own
     * vectors, so setValueAt changes the model and not this array; getCellOptions,
     * lookupOptionLabel and updatePopup read this array.
     */
    Object[][] data = null;
    /**
     * When true, isCellEditable returns false for every cell before any owner check.
     */
    private boolean locked = false;
    /**
     * View row under the mouse, -1 when the pointer is outside all rows; it starts at 0, so row 0
     * paints with the hover colour until the mouse first moves.
     */
    int hoverRow = 0;
    int hoverColumn = 0;
    /**
     * Same object as this, used where the code refers to the table explicitly.
     */
    final MemoryTable self = this;

    /**
     * Object whose runtime type selects behaviour throughout; it may be a panel, a dialog, a data
     * holder or the plain string "PartitionTable".
     */
    Object owner;

    /**
     * Maps "row--column" keys to TableCellEditor instances; stays null until setupCells runs, and
     * JTable's class-based editors are used meanwhile.
     */
    private HashMap cellEditors;
    /**
     * Maps "row--column" keys to TableCellRenderer instances; cells without an entry use the
     * default String renderer.
     */
    private HashMap cellRenderers;

    /**
     * Owner-only constructor: no rows, no model data and no per-cell maps; the builders install
     * their own model afterwards.
     */
    public MemoryTable(Object ioFrame) {
        configure(ioFrame);
    }

    /**
     * super creates a placeholder model of the right size that is replaced below. configure runs
     * first because setupCells branches on owner, and setupCells runs after setModel so its
     * setValueAt calls write into the new model.
     */
    public MemoryTable(Object[][] data, String[] columnNames, Object ioFrame) {
        super(data.length, columnNames.length);

        this.data = data;
        configure(ioFrame);

        DefaultTableModel model = new DefaultTableModel(data, columnNames);
        this.setModel(model);
        setupCells(data);
    }

    /**
     * The column count comes from data[0], so data needs at least one row or indexing it throws
     * ArrayIndexOutOfBoundsException. The model is set before configure here, but owner is still
     * stored before setupCells reads it.
     */
    public MemoryTable(Object[][] data, String[] columnNames, Object ioFrame, ArrayList rowAccess, ArrayList rowInfos, ArrayList rowNames) {
        super(data.length, data[0].length);

        this.rowAccess = rowAccess;
        this.rowInfos = rowInfos;
        this.rowNames = rowNames;
        this.data = data;
        DefaultTableModel tableModel = new DefaultTableModel(data, columnNames);
        this.setModel(tableModel);
        configure(ioFrame);
        setupCells(data);
    }

    /**
     * Stores the owner and installs listeners and renderers; every call registers this table as a
     * mouse and motion listener again.
     */
    public void configure(Object ioFrame) {
        owner = ioFrame;

        // helper property that ensures that editing is commited, when user clicks on another component
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        addMouseMotionListener(this);
        this.addMouseListener(this);
        // ConfigTableRenderer becomes the String default, which getCellRenderer also returns for
        // every cell that has no stored renderer.
        this.setDefaultRenderer(String.class, new ConfigTableRenderer(self));
        getTableHeader().setDefaultRenderer(new ConfigTableRenderer(self));

        // Only while chip detection is enabled in the framework's main class: a 1-pixel border in
        // the look-and-feel grid colour and the look-and-feel row height.
        if (com.Framework.Main.AbstractMain.isChipDetectEnabled()) {
            setBorder(BorderFactory.createLineBorder(UIManager.getColor("Table.gridColor"), 1));
            setRowHeight(UIManager.getInt("Table.rowHeight"));
        }
    }

    /**
     * Rebuilds both maps from scratch. For each cell the first matching rule wins: option arrays
     * get combo boxes, Booleans get check boxes, and other cells get an editor chosen by owner
     * type. Every row must be at least as long as data[0]; empty data leaves both maps empty.
     * Example: a String[]{"A","B"} at row 2, column 4 yields key "2--4", a combo editor and
     * renderer, and the model cell is set to "A".
     */
    public void setupCells(Object[][] data) {
        cellEditors = new HashMap();
        cellRenderers = new HashMap();

        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[0].length; j++) {
                Object valueAt = data[i][j];
                // Key format "row--column" is shared with getCellEditor, getCellRenderer and
                // addComboOption; row 12, column 3 gives "12--3".
                String key = new String(Integer.valueOf(i).toString() + "--"
                        + Integer.valueOf(j).toString());
                // The String[] test comes first, so those cells get a combo box whatever the
                // owner. Column 0 of the parallel programmer's settings gets a labelled check box.
                if (valueAt instanceof String[]) {
                    final int k = i;
                    final int l = j;

                    JComboBox comboBox = new JComboBox((String[]) valueAt);
                    comboBox.setFont(getFont());
                    // The first option is preselected, and the model cell is overwritten with that
                    // string, so the model holds the chosen item rather than the whole array.
                    comboBox.setSelectedIndex(0);
                    String item = ((String[]) valueAt)[0];
                    self.setValueAt(item, k, l);

                    DefaultCellEditor defaultCellEditor = new DefaultCellEditor(comboBox);
                    cellEditors.put(key, defaultCellEditor);

                    // also do stuff to render
                    ComboCellRenderer comboRenderer = new ComboCellRenderer(this, (String[]) valueAt);
                    cellRenderers.put(key, comboRenderer);

                } else if (valueAt instanceof Boolean && !(owner instanceof SettingsFrame && j == 0)) {
                    boolean selected = (Boolean) data[i][j];
                    JCheckBox checkBox1 = new JCheckBox();
                    checkBox1.setSelected(selected);

                    CheckBoxCellEditor checkBoxCellEditor = new CheckBoxCellEditor(this, checkBox1);
                    cellEditors.put(key, checkBoxCellEditor);

                    // also do stuff to render
                    CheckBoxCellRenderer checkBoxCellRenderer = new CheckBoxCellRenderer(this);
                    checkBoxCellRenderer.setSelected(selected);
                    cellRenderers.put(key, checkBoxCellRenderer);

                } else if (owner instanceof SettingsFrame && j == 0) {
                    if (data[i][j] instanceof Boolean) {
                        boolean selected = (Boolean) data[i][j];
                        JCheckBox checkBox1 = new JCheckBox((String) checkLabels.get(i), selected);

                        CheckBoxCellEditor checkBoxCellEditor = new CheckBoxCellEditor(this, checkBox1);
                        cellEditors.put(key, checkBoxCellEditor);

                        // also do stuff to render
                        CheckBoxCellRenderer checkBoxCellRenderer = new CheckBoxCellRenderer(this, (String) checkLabels.get(i), selected);

                        cellRenderers.put(key, checkBoxCellRenderer);
                    }
                } else if ((owner instanceof NvParamsPanel || owner instanceof ParamTableModel) && j == data[0].length - 1
                        && data[i][j] instanceof Boolean) {
                    boolean selected = (Boolean) data[i][j];
                    JCheckBox checkBox1 = new JCheckBox();
                    checkBox1.setSelected(selected);

                    CheckBoxCellEditor checkBoxCellEditor = new CheckBoxCellEditor(this, checkBox1);
                    cellEditors.put(key, checkBoxCellEditor);

                    // also do stuff to render
                    CheckBoxCellRenderer checkBoxCellRenderer = new CheckBoxCellRenderer(this);
                    checkBoxCellRenderer.setSelected(selected);

                    cellRenderers.put(key, checkBoxCellRenderer);
                } else if (owner instanceof OtpAddressSpacesDialog && j == 0) {
                    boolean selected = (Boolean) data[i][j];
                    JCheckBox checkBox1 = new JCheckBox();
                    checkBox1.setSelected(selected);

                    CheckBoxCellEditor checkBoxCellEditor = new CheckBoxCellEditor(this, checkBox1);
                    cellEditors.put(key, checkBoxCellEditor);

                    // also do stuff to render
                    CheckBoxCellRenderer checkBoxCellRenderer = new CheckBoxCellRenderer(this);
                    checkBoxCellRenderer.setSelected(selected);

                    cellRenderers.put(key, checkBoxCellRenderer);
                } else {
                    // Remaining cells get only an editor chosen by owner type; with no stored
                    // renderer, getCellRenderer falls back to the String default.
                    if (owner instanceof BurnHeaderPanel || owner instanceof TableHandler) {
                        RegisterCellEditor registerEditor = new RegisterCellEditor(this);
                        cellEditors.put(key, registerEditor);
                    } else if ((owner instanceof NvParamsPanel || owner instanceof ParamTableModel || owner instanceof OtpAddressSpacesDialog)) {
                        TextFieldCellEditor tft = new TextFieldCellEditor(this, new RoundedTextField());
                        cellEditors.put(key, tft);
                    } else if (owner instanceof PairConfigDialog && j == 0 && PairConfigDialog.isPairMode()) {
                        DialogCellEditor dialogCellEditor = new DialogCellEditor(this, new JCheckBox(), i);
                        cellEditors.put(key, dialogCellEditor);
                        ButtonCellRenderer buttonCellRenderer = new ButtonCellRenderer(this);
                        cellRenderers.put(key, buttonCellRenderer);

                    } else {
                        RegisterCellEditor registerEditor = new RegisterCellEditor(this);
                        cellEditors.put(key, registerEditor);
                    }
                }
            }
        }
    }

    /**
     * Tooltips from this table get a very light fixed background instead of the look-and-feel
     * colour.
     */
    @Override
    public JToolTip createToolTip() {
        JToolTip toolTip = super.createToolTip();
        toolTip.setBackground(Color.decode("#fafbfd"));
        return toolTip;
    }

    /**
     * Returns a two-element list: the possibly wrapped text, then the line count as an Integer. CR
     * and LF are dropped first, and text no longer than columnWidth comes back unchanged with
     * count 1. A break goes before every character whose index is a nonzero multiple of
     * columnWidth, or after it when isHex is set. Example with "ABCDEFG", width 3, multiline:
     * "ABC\nDEF\nG" without isHex, "ABCD\nEFG\n" with it, count 3 both times.
     */
    ArrayList wrapText(String text, int columnWidth, boolean isHex, boolean showMultiline) {
        text = text.replaceAll("[\n\r]", "");
        // Counts lines, not breaks, so it starts at 1 and grows by one per inserted break.
        int newline = 1;

        if (text.length() > columnWidth) {
            String wrapped;
            // Without showMultiline the result is HTML, so a Swing label renders <br> as a line
            // break; with it, plain \n is used for text components.
            if (!showMultiline) {
                wrapped = "<html>";
            } else {
                wrapped = "";
            }
            char[] chars = text.toCharArray();

            for (int i = 0; i < chars.length; i++) {
                if (isHex) {
                    wrapped += chars[i];
                }

                // break the line every columnWidth characters
                if (i % columnWidth == 0 && i != 0) {
                    if (showMultiline) {
                        wrapped += "\n";
                    } else {
                        wrapped += "<br>";
                    }
                    newline++;
                }
                if (!isHex) {
                    wrapped += chars[i];
                }
            }
            if (!showMultiline) {
                wrapped += "</html>";
            }
            text = wrapped;
        }
        // Callers cast element 0 to String and element 1 to int, so the order of these two adds
        // must stay fixed.
        ArrayList list = new ArrayList(2);
        list.add(text);
        list.add(newline);

        return list;
    }

    /**
     * Colours are applied in order, each overriding the one before: selection, else hover, else
     * default; then the ScriptEditorDialog tint; then the modified-address colour from
     * highlightFlashingCell.
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);

        // Row -1 stands for the header and uses the look-and-feel header colours.
        if (row == -1) {
            // Header renderer
            component.setForeground(UIManager.getColor("TableHeader.foreground"));
            component.setBackground(UIManager.getColor("TableHeader.background"));
        } else {
            if (isRowSelected(row)) {
                //Row is selected
                component.setForeground(UIManager.getColor("Table.selectionForeground"));
                component.setBackground(UIManager.getColor("Table.selectionBackground"));
            } else {
                if (row == hoverRow) {
                    // Mouse is over this row
                    component.setForeground(UIManager.getColor("Table.foreground"));
                    component.setBackground(UIManager.getColor("Table.hoverBackground"));
                } else {
                    // Default rows
                    component.setForeground(UIManager.getColor("Table.foreground"));
                    component.setBackground(UIManager.getColor("Table.background"));
                }
            }
        }

        // countHighlightedRows gives a count N, and view rows 0 to N-1 get highlightColor even
        // when selected; with N = 3, rows 0, 1 and 2 are tinted.
        if (owner instanceof ScriptEditorDialog && row >= 0) {
            int highlighted = ((ScriptEditorDialog) owner).countHighlightedRows();
            if (highlighted > 0) {
                if (row < highlighted) {
                    component.setBackground(highlightColor);
                    component.setForeground(UIManager.getColor("Table.foreground"));
                }
            }
        }

        highlightFlashingCell(row, component, column);

        return component;
    }

    /**
     * Paints the "Table.flashXipModifiedCellBackground" colour on rows whose column 0 address is
     * in the selected section's items list, but only when this table is that section's burn table.
     * There are two owner paths; column 0 of each row must hold a HexNumber.
     */
    public void highlightFlashingCell(int row, Component component, int column) {
        // use this method to visualise inproject changes to table cells

        if (owner instanceof ParamTableModel || owner instanceof ConfigScriptData) {

            // Any failure in this chain of casts and lookups, such as a selected section that is
            // not a DualTablePanel, is swallowed and the cell keeps its earlier colours.
            try {
                SectionedPanel flashSectionedPanel = (SectionedPanel) ((AbstractMemoryPanel) ((BaseTableData) owner).getDevice()).getPanel();
                DualTablePanel dualTablePanel = (DualTablePanel) flashSectionedPanel.getSelectedSection();
                ArrayList items = dualTablePanel.getItems();
                JTable burnTable = dualTablePanel.getBurnTable();

                if (burnTable != null) {
                    if (burnTable instanceof MemoryTable && self == (MemoryTable) burnTable) {
                        if (items != null && items.size() > 0) {
                            if (row >= 0) {
                                HexNumber addr = (HexNumber) self.getValueAt(row, 0);
                                if (items.contains(addr)) {
                                    component.setBackground(UIManager.getColor("Table.flashXipModifiedCellBackground"));
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
        // This path has no try block, so its casts must hold: getData() is cast to
        // AbstractMemoryPanel for the first test and to OtpPanel for the lookups, and the selected
        // section must be an OtpHeaderSection.
        if (owner instanceof TableHandler && ((SectionedPanel) ((AbstractMemoryPanel) ((TableHandler) owner).getData()).getPanel()).getSelectedSection() instanceof OtpHeaderSection) {
            ArrayList items = ((OtpHeaderSection) ((OtpPanel) ((TableHandler) owner).getData()).getContentPanel().getSelectedSection()).getItems();
            MemoryTable burnTable = (MemoryTable) ((OtpHeaderSection) ((OtpPanel) ((TableHandler) owner).getData()).getContentPanel().getSelectedSection()).getBurnTable();

            if (burnTable != null) {
                if (self == burnTable) {
                    if (items != null && items.size() > 0) {
                        if (row >= 0) {
                            HexNumber addr = (HexNumber) self.getValueAt(row, 0);
                            if (items.contains(addr)) {
                                component.setBackground(UIManager.getColor("Table.flashXipModifiedCellBackground"));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the table sits directly in a JViewport. Row 0 simply scrolls to the
     * top-left cell; other rows go through a computed target rectangle.
     */
    public void scrollCellToVisible(int row, int column) {
        if (!(getParent() instanceof JViewport)) {
            return;
        }
        if (row == 0) {
            scrollRectToVisible(getCellRect(0, 0, true));
            return;
        }
        // Revalidating and repainting first lets the cell rectangle and extent sizes below reflect
        // the current layout.
        getParent().revalidate();
        getParent().repaint();
        revalidate();
        repaint();

        JViewport viewport = (JViewport) getParent();
        Rectangle rect = getVisibleRect();
        rect.width = viewport.getExtentSize().width;
        rect.height = viewport.getExtentSize().height;

        rect.translate(0, rect.height);

        // Number of rows that fit in the visible height, possibly fractional; multiplied back by
        // the row height it gives roughly one viewport height in pixels.
        double rowsInTheView = rect.getHeight() / getRowHeight();
        /*Current cell rect*/
        Rectangle cellRect = getCellRect(row, column, true);

        Point viewPoint = viewport.getViewPosition();

        // Target top in viewport coordinates: one viewport height below the cell, minus the scroll
        // offset, because JViewport.scrollRectToVisible takes a rectangle relative to the
        // viewport. Example: row height 20, extent 200, cell y 1000, view y 400 gives 1000 + 200 -
        // 400 = 800.
        int viewOrigin = cellRect.y + (int) (rowsInTheView * getRowHeight()) - viewPoint.y;

        cellRect.setLocation(cellRect.x - viewPoint.x, viewOrigin);
        viewport.scrollRectToVisible(cellRect);
    }

    /**
     * "Copy" puts tab-separated text on the system clipboard: a fixed header line, then one line
     * per selected row with every column's value. "SelectAll" selects all rows.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        if (e.getActionCommand().compareTo("Copy") == 0) {

            StringBuilder sbf = new StringBuilder();
            int numcols = getColumnCount();
            int numrows = getSelectedRowCount();
            int[] selectedRows = getSelectedRows();
            // Holds every column index 0 to n-1, so every column of each selected row is copied,
            // whatever the column selection.
            int[] selectedCols = new int[numcols];
            for (int i = 0; i < numcols; i++) {
                selectedCols[i] = i;
            }
            // Header is "Address" padded with 22 spaces, a tab, "Hex", a tab, 28 spaces, then
            // "Text".
            String address = "Address";
            for (int i = 0; i < 22; i++) {
                address += " ";
            }
            sbf.append(address).append("\tHex\t");
            for (int i = 0; i < 28; i++) {
                sbf.append(" ");
            }
            sbf.append("Text\n");

            for (int i = 0; i < numrows; i++) {
                for (int j = 0; j < numcols; j++) {
                    if (getValueAt(selectedRows[i],
                            selectedCols[j]) == null) {
                        // Null cells add nothing, so the tab separators still keep the columns
                        // aligned.
                        sbf.append("");
                    } else {
                        sbf.append(getValueAt(selectedRows[i],
                                selectedCols[j]));
                    }

                    if (j < numcols - 1) {
                        sbf.append("\t");
                    }
                }
                sbf.append("\n");
            }
            StringSelection stsel = new StringSelection(sbf.toString());
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(stsel, stsel);

        }

        if (e.getActionCommand().compareTo("SelectAll") == 0) {
            this.setRowSelectionInterval(0, this.getRowCount() - 1);
        }
    }

    /**
     * Gathers the whole register group that contains the clicked row's address, so it can be
     * edited as one string. minA and maxA are the first and last entries of the matching address
     * list, used only in the title. The list is walked in its own order, and every table row whose
     * address matches (by compareValue) adds its last-column text to dummy and its column 1 value,
     * parsed as a decimal int, to fields. Example: list [0x10, 0x12] with rows sized "2" and "1"
     * holding "AABB" and "CC" gives dummy "AABBCC" and fields 3.
     */
    final void openEditDialog(int row, int column, String fillChar) {

        String dummy = new String();
        int fields = 0;
        HexNumber minA = null;
        HexNumber maxA = null;
        HexNumber currentAddr = (HexNumber) self.getValueAt(row, 0);

        // Set A is tested first, so an address present in both lists is handled as part of set A.
        if (ToolSettings.registerAddressesA.contains(currentAddr)) {
            // find all other registers related to this one(register set A)
            minA = (HexNumber) ToolSettings.registerAddressesA.get(0);
            maxA = (HexNumber) ToolSettings.registerAddressesA.get(ToolSettings.registerAddressesA.size() - 1);

            for (int w = 0; w < ToolSettings.registerAddressesA.size(); w++) {
                HexNumber curListAddr = new HexNumber((HexNumber) ToolSettings.registerAddressesA.get(w));
                for (int z = 0; z < self.getRowCount(); z++) {
                    HexNumber currentTableAddr = (HexNumber) self.getValueAt(z, 0);

                    int comparison = curListAddr.compareValue(currentTableAddr);
                    if (comparison == 0) {
                        dummy += self.getValueAt(z, self.getColumnCount() - 1);
                        fields += Integer.parseInt((String) self.getValueAt(z, 1));   // reg size
                    }
                }
            }
        } else if (ToolSettings.registerAddressesB.contains(currentAddr)) {
            // find all other registers related to this one  (now in register set B)

            minA = (HexNumber) ToolSettings.registerAddressesB.get(0);
            maxA = (HexNumber) ToolSettings.registerAddressesB.get(ToolSettings.registerAddressesB.size() - 1);

            for (int w = 0; w < ToolSettings.registerAddressesB.size(); w++) {
                HexNumber curListAddr = new HexNumber((HexNumber) ToolSettings.registerAddressesB.get(w));
                for (int z = 0; z < self.getRowCount(); z++) {
                    HexNumber currentTableAddr = (HexNumber) self.getValueAt(z, 0);

                    int comparison = curListAddr.compareValue(currentTableAddr);
                    if (comparison == 0) {
                        dummy += self.getValueAt(z, self.getColumnCount() - 1);
                        fields += Integer.parseInt((String) self.getValueAt(z, 1));   // reg size
                    }
                }
            }
        }

        String regName = (String) self.getValueAt(row, 1);
        // open dialog
        String title = "Edit field " + regName + " (address " + minA + " - " + maxA + ")";
        showEditDialog(title, dummy, row, column, fields, currentAddr, fillChar);
    }

    /**
     * Reverses openEditDialog: walks the same address list in the same order and hands each
     * matching row the next 2 × size characters, two characters per byte. Example: "AABBCC" with
     * sizes 2 and 1 gives "AABB" to the first row and "CC" to the second. substring needs newS to
     * hold at least twice the summed sizes.
     */
    final void applyEditedText(JTextComponent text, HexNumber currentAddr, int row, int column, String fillChar) {

        // Line breaks are removed first because setWrappedText inserts \n every 32 characters when
        // it shows the text.
        String value = text.getText().replaceAll("[\n\r]", "");
        String newS = FlashUtils.padField(value, row, column, "OH", fillChar);

        int iter = 0;
        if (ToolSettings.registerAddressesA.contains(currentAddr)) {

            for (int w = 0; w < ToolSettings.registerAddressesA.size(); w++) {
                HexNumber curListAddr = new HexNumber((HexNumber) ToolSettings.registerAddressesA.get(w));
                for (int z = 0; z < this.getRowCount(); z++) {
                    HexNumber currentTableAddr = (HexNumber) this.getValueAt(z, 0);

                    int comparison = curListAddr.compareValue(currentTableAddr);
                    if (comparison == 0) {
                        int fields = Integer.parseInt((String) this.getValueAt(z, 1));
                        String field1 = newS.substring(iter, iter + (2 * fields));
                        iter += (2 * fields);
                        this.setValueAt(field1, z, this.getColumnCount() - 1);

                    }
                }
            }
        } else if (ToolSettings.registerAddressesB.contains(currentAddr)) {

            for (int w = 0; w < ToolSettings.registerAddressesB.size(); w++) {
                HexNumber curListAddr = new HexNumber((HexNumber) ToolSettings.registerAddressesB.get(w));
                for (int z = 0; z < this.getRowCount(); z++) {
                    HexNumber currentTableAddr = (HexNumber) this.getValueAt(z, 0);

                    int comparison = curListAddr.compareValue(currentTableAddr);
                    if (comparison == 0) {
                        int fields = Integer.parseInt((String) this.getValueAt(z, 1));
                        String field1 = newS.substring(iter, iter + (2 * fields));
                        iter += (2 * fields);
                        this.setValueAt(field1, z, this.getColumnCount() - 1);
                    }
                }
            }
        }
    }

    /**
     * Shows a TextInputDialog sized by the field count, filled with the joined group text. The OK
     * button's ConfirmActionListener receives everything it needs to write the text back.
     */
    private void showEditDialog(String title, String defaultValue, final int row, final int column, final int fields, final HexNumber currentAddr, final String fillChar) {

        final TextInputDialog editDialog = new TextInputDialog(title, fields);

        setWrappedText(editDialog.getTextPane(), defaultValue, 1);

        // add button listener
        editDialog.getOkButton().addActionListener(new ConfirmActionListener(self, fields, editDialog, currentAddr, row, fillChar));

        // Hover goes to -1, so no row keeps the hover tint, and the next updatePopup run treats
        // the pointer as outside the table.
        hoverRow = -1;
        hoverColumn = -1;

        editDialog.pack();
        editDialog.setVisible(true);
    }

    /**
     * Compares the pixel width of s against columns; with the value 1 passed by showEditDialog,
     * any string with visible width is wrapped at 32 characters per line. The pane height allows
     * 18 px per line plus 14: a 70-character string wraps to 3 lines and gets 3 × 18 + 14 = 68 px
     * at 260 px wide. An empty string is set as it is.
     */
    private void setWrappedText(JTextPane textPane, String s, int columns) {

        FontMetrics fontMetrics = getFontMetrics(getFont());

        int rows = 1;
        if (fontMetrics.stringWidth(s) > columns) {

            ArrayList list = wrapText(s, 32, false, true);
            String wrapped = (String) list.get(0);
            rows = (int) list.get(1);

            textPane.setText(wrapped);

            textPane.setPreferredSize(new Dimension(260, rows * 18 + 14));
        } else {
            textPane.setText(s);
        }
    }

    /**
     * Shows, moves or hides the hover button popup for the cell at hoverRow and hoverColumn. There
     * are two owner families: register tables offer an edit button over the last column of grouped
     * registers, and layout, script, flash and OTP views offer a BitField info button in column 3.
     */
    private void updatePopup() {

        int row = hoverRow;
        int column = hoverColumn;

        if (owner instanceof BurnHeaderPanel || owner instanceof TableHandler) { //  use this class for regs edit menu
            // The row > -1 test excludes the pointer being outside any row, where rowAtPoint
            // returns -1.
            if (row > -1 && row < self.getRowCount() && column == self.getColumnCount() - 1) {
                HexNumber currentAddr = (HexNumber) self.getValueAt(row, 0);
                // Rows outside both register groups get no button, and popupCell is cleared so
                // that returning to a grouped cell builds a fresh popup.
                if (!ToolSettings.registerAddressesA.contains(currentAddr) && !ToolSettings.registerAddressesB.contains(currentAddr)) {
                    if (popupMenu != null) {
                        popupMenu.setVisible(false);
                    }
                    popupCell = null;
                } else if (popupCell == null || popupCell.x != column || popupCell.y != row) {
                    popupCell = new Point(column, row);
                    popupMenu = new JPopupMenu();

                    HoverIconButton editBtn = ComponentFactory.createIconButton(ImageResource.TableEditRow);

                    editBtn.addActionListener(new ResetActionListener(this, row, column));

                    ComponentFactory.showPopupMenu(popupMenu, editBtn, self, popupCell);
                }
            } else {
                if (popupMenu != null) {
                    popupMenu.setVisible(false);
                }
                popupCell = null;
            }
        } else if (owner instanceof OtpLayoutPanel || owner instanceof ScriptEditorDialog || owner instanceof FlashPanel2 || owner instanceof OtpPanel) {
            // Column 3 is a view index. Leaving it hides the popup but keeps popupCell, so coming
            // back to the same cell re-shows the existing popup at the branch further below.
            if (column != 3) {
                if (popupMenu != null) {
                    popupMenu.setVisible(false);
                }
                return;
            }
            // An OtpLayoutPanel, FlashPanel2 or OtpPanel owner must report its content loaded; a
            // ScriptEditorDialog owner skips that check.
            boolean isSectionValid = false;
            boolean isScriptDialog = false;
            if (owner instanceof OtpLayoutPanel) {
                isSectionValid = ((OtpLayoutPanel) owner).getTableAddress();
            } else if (owner instanceof FlashPanel2) {
                isSectionValid = ((FlashPanel2) owner).isLoaded();
            } else if (owner instanceof OtpPanel) {
                isSectionValid = ((OtpPanel) owner).isLoaded();
            } else if (owner instanceof ScriptEditorDialog) {
                isScriptDialog = true;
                isSectionValid = false;
            }

            if (isSectionValid || isScriptDialog) {
                boolean showButton = false;
                if (owner instanceof OtpLayoutPanel || owner instanceof FlashPanel2 || owner instanceof OtpPanel) {
                    // data is in model order, so the view row is converted before indexing. The
                    // button needs a RegisterEntry in column 5 and a column 3 name without
                    // "Unknown register".
                    Object get = data[self.convertRowIndexToModel(row)][5];
                    String regName = (String) data[self.convertRowIndexToModel(row)][3];
                    if (get instanceof RegisterEntry && !regName.contains("Unknown register")) {
                        showButton = true;
                    }
                } else if (owner instanceof ScriptEditorDialog) {
                    // Script rows qualify only when column 4 equals ConfigKey.REGS as a string and
                    // the column 3 name contains neither "value" (in any case) nor "Unknown
                    // register".
                    if (((String) data[self.convertRowIndexToModel(row)][4]).equals(ConfigKey.REGS.toString())) {
                        String elementName = (String) data[self.convertRowIndexToModel(row)][3];
                        if (!elementName.toLowerCase().contains("value") && !elementName.contains("Unknown register")) {
                            showButton = true;
                        }
                    } else {
                        showButton = false;
                    }
                }

                if (showButton) {
                    // Re-shows the existing popup at the cell's right edge, using the width of an
                    // icon two pixels shorter than the row height; a cell at x 300 with width 150
                    // and an 18 px icon puts it at x 432.
                    if (popupCell != null && popupCell.x == column && popupCell.y == row) {
                        if (popupMenu != null) {
                            ImageIcon icon = scaledIcon(ImageResource.TableInformation);
                            Rectangle rect = self.getCellRect(popupCell.y, popupCell.x, true);
                            int x = (int) rect.getX() + (int) rect.getWidth() - icon.getIconWidth();
                            int y = (int) rect.getY();
                            popupMenu.show(self, x, y);
                        }
                    } else {
                        popupCell = new Point(column, row);
                        popupMenu = new JPopupMenu();

                        HoverIconButton infoBtn = ComponentFactory.createIconButton(ImageResource.TableInformation);
                        infoBtn.addActionListener(new InfoActionListener(this, row));
                        infoBtn.setToolTipText("Show BitField info");
                        ComponentFactory.showPopupMenu(popupMenu, infoBtn, self, popupCell);
                    }

                } else {
                    if (popupMenu != null) {
                        popupMenu.setVisible(false);
                    }
                }
            }
        } else {
            if (popupMenu != null) {
                popupMenu.setVisible(false);
            }
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    /**
     * Records the hovered cell, refreshes the popup, then repaints so prepareRenderer moves the
     * hover tint.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        hoverRow = rowAtPoint(e.getPoint());
        hoverColumn = columnAtPoint(e.getPoint());
        updatePopup();
        repaint();
    }

    /**
     * A real single click on the last column of a register-group row is followed by a synthetic
     * press and release from a Robot at the same screen point, so the cell receives a second
     * click. The click that the synthetic pair produces arrives with robotClick set and only
     * resets the state.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        if (!robotClick) {
            // clickPoint keeps the point of the last replayed click until the replayed click
            // arrives or one click at exactly those table coordinates has been ignored.
            if (clickPoint != null) {
                if (clickPoint.x == e.getX() && clickPoint.y == e.getY()) {
                    robotClick = false;
                    clickPoint = null;
                    return;
                }
            }
            int row = rowAtPoint(e.getPoint());
            int column = columnAtPoint(e.getPoint());

            if (row > -1 && row < self.getRowCount() && column == self.getColumnCount() - 1) {
                if (self.getValueAt(row, 0) instanceof HexNumber) {
                    HexNumber currentAddr = (HexNumber) self.getValueAt(row, 0);
                    if (ToolSettings.registerAddressesA.contains(currentAddr) || ToolSettings.registerAddressesB.contains(currentAddr)) {
                        // Creating the Robot throws AWTException where the platform does not allow
                        // synthetic input; the click is then handled as a plain single click.
                        Robot r;
                        try {
                            r = new Robot();
                            r.mouseMove(e.getXOnScreen(), e.getYOnScreen());
                            r.mousePress(InputEvent.BUTTON1_MASK);
                            // The flags are set after the press but before the release, so the
                            // click produced by the release already sees robotClick set.
                            robotClick = true;
                            clickPoint = e.getPoint();

                            try {
                                // The event thread pauses 100 ms between the synthetic press and
                                // release.
                                Thread.sleep(100);
                            } catch (Exception ex) {
                            }
                            r.mouseRelease(InputEvent.BUTTON1_MASK);
                        } catch (AWTException ex) {
                        }
                    }
                }
            }
        } else {
            robotClick = false;
            clickPoint = null;
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // The hand cursor is shown anywhere over the table, not only over editable cells.
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void mouseExited(MouseEvent e) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Looks up the editor stored by setupCells or addComboOption. The keys were built from data
     * positions and are looked up with the row and column JTable passes, so they match only while
     * the view order matches the data order. Without a stored editor, JTable's class-based editor
     * is used.
     */
    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        if (cellEditors != null) {
            String string = new String(Integer.valueOf(row).toString()
                    + "--" + Integer.valueOf(column).toString());
            if (cellEditors.containsKey(string)) {
                return (TableCellEditor) cellEditors.get(string);
            }
        }
        return super.getCellEditor(row, column);
    }

    /**
     * Cells without a stored renderer always get the String default renderer, whatever the column
     * class: ConfigTableRenderer from configure, or the centring renderer that createMacTable
     * installs.
     */
    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (cellRenderers != null) {
            String string = new String(Integer.valueOf(row).toString()
                    + "--" + Integer.valueOf(column).toString());
            if (cellRenderers.containsKey(string)) {
                return (TableCellRenderer) cellRenderers.get(string);
            }
        }
        return super.getDefaultRenderer(String.class);
    }

    /**
     * Only AccessMode.RO counts as read-only. Needs a non-null rowAccess with an entry for the
     * row; a null entry throws when equals is called on it.
     */
    boolean isReadOnly(int row) {
        boolean isReadOnly = false;
        if (((AccessMode) rowAccess.get(row)).equals(AccessMode.RO)) {
            isReadOnly = true;
        }
        return isReadOnly;
    }

    /**
     * locked is checked first, then the owner's type; the first matching instanceof decides.
     * Owners not listed here, and SettingsFrame or PairConfigDialog cells not excluded below,
     * defer to the model's isCellEditable.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        if (locked) {
            return false;
        }
        if (owner instanceof ScriptEditorDialog || owner instanceof IPowerEstimator
                || owner instanceof BitFieldDialog || owner instanceof OtpLayoutPanel || owner instanceof FlashPanel2 || owner instanceof StatsPanel) {
            return false;
        } else if (owner instanceof ProprietaryHeaderPanel) {
            if (column == 5) {
                return true;
            } else {
                return false;
            }
        } else if (owner instanceof BurnHeaderPanel || owner instanceof TableHandler || owner instanceof OtpConfigPanel) {
            // Register tables allow edits only in column 4, and only on rows that are not
            // read-only.
            if (column == 4) {
                return !isReadOnly(row);
            } else {
                return false;
            }
        } else if (owner instanceof ConfigScriptData) {
            // Script data tables are read-only as a whole while the owner reports them not
            // editable; otherwise they follow the same column 4 rule.
            if (!((ConfigScriptData) owner).isEditable()) {
                return false;
            }
            if (column == 4) {
                return !isReadOnly(row);
            } else {
                return false;
            }
        } else if (owner instanceof NvParamsPanel) {
            // Parameter tables edit the "Value" and "Enabled" columns, 5 and 6, on rows that are
            // not read-only.
            if (column == 5 || column == 6) {
                return !isReadOnly(row);
            } else {
                return false;
            }
        } else if (owner instanceof ParamTableModel) {
            if (!((ParamTableModel) owner).isEditable()) {
                return false;
            }
            if (column == 5 || column == 6) {
                return !isReadOnly(row);
            } else {
                return false;
            }
        } else if (owner instanceof OtpBurnPanel) {
            // Tables with more than two columns are wholly read-only; two-column tables allow
            // edits in column 1 only.
            if (getColumnCount() > 2) {
                return false;
            }

            if (column == 0) {
                return false;
            } else {
                return true;
            }

        } else if (owner instanceof SettingsFrame) {
            // Uses this class's getCellEditor, so cells given a RegisterCellEditor by setupCells
            // are read-only; combo and check box cells fall through to the model.
            if (getCellEditor(row, column) instanceof RegisterCellEditor) {
                return false;
            }

        } else if (owner instanceof PairConfigDialog) {
            // With more than two columns, column 1 is read-only; every other cell falls through to
            // the model.
            if (getColumnCount() > 2 && column == 1) {
                return false;
            }
        } else if (owner instanceof RegisterView) {

            // Only the last column is editable, and only when the column 1 text differs from
            // AccessMode.RO as a string; column 1 must not be null.
            if (column == getColumnCount() - 1) {
                Object item = getValueAt(row, 1);
                if (!item.equals(AccessMode.RO.toString())) {
                    return true;
                }
            }

            return false;
        }

        return super.isCellEditable(row, column);
    }

    /**
     * Linear search by equals; returns -1 when the string is absent. Elements of items must not be
     * null.
     */
    private int indexOf(String[] items, String string) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(string)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The cell must already hold a ComboCellRenderer from setupCells, or the cast fails. An option
     * already present is simply selected; a new one is appended at the end, and the cell gets a
     * new editor and renderer that replace the old ones. Example: ["A","B"] plus "C" becomes
     * ["A","B","C"] with "C" shown.
     */
    public void addComboOption(int row, int column, String itemName) {
        String string = new String(Integer.valueOf(row).toString()
                + "--" + Integer.valueOf(column).toString());
        String[] items = ((ComboCellRenderer) cellRenderers.get(string)).getItems();
        if (indexOf(items, itemName) >= 0) {
            self.setValueAt(itemName, row, column);
            return;
        }
        String[] displayStrings = new String[items.length + 1];
        int k = 0;

        int i;
        for (i = 0; i < items.length; i++) {
            displayStrings[i] = items[i];

        }
        displayStrings[i] = itemName;
        JComboBox comboBox = new JComboBox(displayStrings);
        comboBox.setFont(getFont());
        comboBox.setSelectedItem(itemName);
        self.setValueAt(itemName, row, column);
        DefaultCellEditor defaultCellEditor = new DefaultCellEditor(comboBox);
        cellEditors.put(string, defaultCellEditor);

        // also do stuff to render
        ComboCellRenderer comboRenderer = new ComboCellRenderer(this, displayStrings);
        cellRenderers.put(string, comboRenderer);
    }

    public HashMap getCellEditors() {
        return cellEditors;
    }

    public HashMap getCellRenderers() {
        return cellRenderers;
    }

    public Object getOwner() {
        return owner;
    }

    /**
     * Static, so the labels apply to every SettingsFrame table built after this call.
     */
    public static void setCheckLabels(ArrayList labels) {
        checkLabels = labels;
    }

    public void setRowAccess(ArrayList rowAccess) {
        this.rowAccess = rowAccess;
    }

    /**
     * Returns the column 0 addresses of read-only rows, in view order; every column 0 value must
     * be a HexNumber, and rowAccess must cover every row.
     */
    public List getReadOnlyKeys() {
        List keys = new ArrayList();
        for (int i = 0; i < self.getRowCount(); i++) {
            HexNumber address = (HexNumber) self.getValueAt(i, 0);

            if (isReadOnly(i)) {
                keys.add(address);
            }
        }
        return keys;
    }

    /**
     * Always returns null.
     */
    public String[] getColumnHints() {
        return null;
    }

    /**
     * Always returns 0.
     */
    public int getOffset() {
        return 0;
    }

    /**
     * Returns a new String copy of element 0 of the row's name array, or null when row is negative
     * or not below rowNames.size().
     */
    public String getRowName(int row) {
        for (int i = 0; i < rowNames.size(); i++) {

            if (i == row) {
                String[] names = (String[]) rowNames.get(i);
                String name = new String(names[0]);
                return name;
            }
        }
        return null;
    }

    /**
     * Finds rows by comparing data column 0 with compareValue, and returns a copy of the first
     * String[] found in a matching row, so callers can change it without touching data. Returns
     * null when no matching row holds an array. Every data row must start with a HexNumber.
     */
    public String[] getCellOptions(HexNumber address) {
        for (int i = 0; i < data.length; i++) {
            Object[] objects = data[i];
            HexNumber current = (HexNumber) objects[0];
            if (current.compareValue(address) == 0) {
                for (int j = 0; j < objects.length; j++) {
                    Object object = objects[j];
                    if (object instanceof String[]) {
                        String[] dat = new String[((String[]) object).length];
                        System.arraycopy((String[]) object, 0, dat, 0, ((String[]) object).length);
                        return dat;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the rowNames label at the same index as the matching option; with options {"0","1"}
     * and names {"Off","On"}, option "1" gives "On". rowNames is indexed by data row, so both must
     * be in the same order.
     */
    public String lookupOptionLabel(HexNumber address, String option) {
        for (int i = 0; i < data.length; i++) {
            Object[] objects = data[i];
            HexNumber current = (HexNumber) objects[0];
            if (current.compareValue(address) == 0) {
                for (int j = 0; j < objects.length; j++) {
                    Object object = objects[j];
                    if (object instanceof String[]) {
                        String[] options = ((String[]) object);
                        for (int k = 0; k < options.length; k++) {
                            String loopOption = options[k];
                            if (loopOption.equals(option)) {
                                //return label from same location
                                return ((String[]) rowNames.get(i))[k];
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public ArrayList getRowInfos() {
        return rowInfos;
    }

    /**
     * Adds shift to every column 0 address through an int; 0x100 shifted by 0x20 becomes 0x120.
     * The writes go through setValueAt to the model, while getCellOptions and lookupOptionLabel
     * read addresses from data.
     */
    public void shiftAddresses(int shift){
        for (int i = 0; i < getRowCount(); i++) {
            for (int j = 0; j < getColumnCount(); j++) {
                if (j == 0) {
                    HexNumber offset = (HexNumber) getValueAt(i, 0);
                    setValueAt(new HexNumber((int) offset.getValue() + shift), i, 0);
                }
            }
        }
        
    }
    
    public void setRowInfos(ArrayList rowInfos) {
        this.rowInfos = rowInfos;
    }

    public ArrayList getRowNames() {
        return rowNames;
    }

    public void setRowNames(ArrayList rowNames) {
        this.rowNames = rowNames;
    }

    /**
     * Copies the given values into every cell by view position; the array must be at least
     * rowCount by columnCount. The data field, editors and renderers are left as they were.
     */
    public void refreshValues(Object data[][]) {
        for (int i = 0; i < self.getRowCount(); i++) {
            for (int j = 0; j < self.getColumnCount(); j++) {
                if (j == 0) {
                    self.setValueAt(data[i][j], i, j);
                } else {
                    self.setValueAt(data[i][j], i, j);
                }
            }
        }
    }

    /**
     * One line per cell in the form "table[i][j]" followed by the value, after a leading newline.
     */
    @Override
    public String toString() {
        String table = "\n";
        for (int i = 0; i < self.getRowCount(); i++) {
            for (int j = 0; j < self.getColumnCount(); j++) {
                table += ("table[" + i + "][" + j + "]" + self.getValueAt(i, j) + "\n");
            }
        }
        return table;
    }

    /**
     * Get scaled icon, two pixels smaller than the table row height.
     *
     * @param resource ImageResource of the icon to be scaled.
     * @return ImageIcon scaled.
     */
    private ImageIcon scaledIcon(ImageResource resource) {
        int height = UIManager.getInt("Table.rowHeight");
        int delta = 2;
        return resource.getScaledIcon(height - delta, height - delta);
    }

    /**
     * Picks the builder from the owner's type; the first match wins. A String owner counts only
     * when it equals "PartitionTable", and any other owner gets the three-column default table.
     */
    public static MemoryTable createTable(Object[][] data, Object owner) {
        if (owner instanceof ProprietaryHeaderPanel) {

            return createParameterTable(data, owner);

        } else if (owner instanceof NvParamsPanel) {

            return createValueTable(data, owner);

        } else if (owner instanceof ParamTableModel) {

            return createValueTable(data, owner);

        } else if (owner instanceof ConfigScriptData) {

            return createFieldTable(data, owner);

        } else if (owner instanceof String && owner.equals("PartitionTable")) {

            return createPartitionTable(data, owner);

        } else if (owner instanceof RfTestPanel) {

            return createKeyedTable(data, owner);

        } else if (owner instanceof RalsanexProgressDialog) {
            return createMacTable(data, owner);
        } else {
            return createDefaultTable(data, owner);
        }
    }

    /**
     * Built with the owner-only constructor, so there are no per-cell editors or renderers.
     * Editing follows ReadOnlyTableModel and isCellEditable.
     */
    private static MemoryTable createDefaultTable(Object[][] data, Object owner) {
        MemoryTable table = new MemoryTable(owner);

        table.data = data;
        String first = "Address";
        String second = "Hex";
        String third = "Text";
        String[] columnNames = {first, second, third};

        // FlashPanel owners label the first column "Offset" instead of "Address".
        if (owner instanceof FlashPanel) {
            columnNames = new String[]{"Offset", "Hex", "Text"};
        }

        // Replaces the empty model of the owner-only constructor.
        table.setModel(new ReadOnlyTableModel(data, columnNames));

        table.repaint();
        // These widths assume exactly the three columns set above.
        table.getColumnModel().getColumn(0).setPreferredWidth(80);  // address
        table.getColumnModel().getColumn(1).setPreferredWidth(180);  // hex
        table.getColumnModel().getColumn(2).setPreferredWidth(100);  // text

        return table;
    }

    /**
     * Builds a six-column table through the data constructor, so setupCells runs, then lets the
     * owner fill the table.
     */
    private static MemoryTable createParameterTable(Object[][] data, Object owner) {
        String[] columnNames = {"Address", "Size (bytes)", "Type", "Parameter", "Description", "Value"};

        MemoryTable table = new MemoryTable(data, columnNames, owner);

        table.data = data;
        table.getColumnModel().getColumn(0).setPreferredWidth(60);  // address
        table.getColumnModel().getColumn(1).setPreferredWidth(60);  // byte win
        table.getColumnModel().getColumn(2).setPreferredWidth(60);  // val type
        table.getColumnModel().getColumn(3).setPreferredWidth(140); // parameter
        table.getColumnModel().getColumn(4).setPreferredWidth(150); // descrip
        table.getColumnModel().getColumn(5).setPreferredWidth(150); // value

        // The viewport is made tall enough for every row, so 10 rows of 20 px ask for 200 px.
        table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width, table.getRowCount() * table.getRowHeight()));

        ((ProprietaryHeaderPanel) owner).fillTable(table, data);

        return table;
    }

    /**
     * Each incoming row holds ten values: 0 to 6 are shown, 7 is the FieldType, 8 the AccessMode
     * and 9 the String[] names. Only the first seven are copied into the model data; the other
     * three fill the per-row lists.
     */
    private static MemoryTable createValueTable(Object[][] data, Object owner) {

        String[] columnNames = {"Address", "Value Size (bytes)", "Parameter", "Description", "Default Value", "Value", "Enabled"};

        // cell types 7-9
        Object[][] myData = new Object[data.length][7];

        for (int i = 0; i < myData.length; i++) {
            for (int j = 0; j < myData[i].length; j++) {
                myData[i][j] = data[i][j];
            }
        }

        // This constructor already runs configure and setupCells, but before the per-row lists
        // below are attached.
        MemoryTable table = new MemoryTable(myData, columnNames, owner);

        ArrayList rowInfos = new ArrayList();
        ArrayList rowAccess = new ArrayList();
        ArrayList rowNames = new ArrayList();

        for (int i = 0; i < data.length; i++) {
            rowInfos.add((FieldType) data[i][7]);
            rowAccess.add((AccessMode) data[i][8]);
            rowNames.add((String[]) data[i][9]);
        }

        table.data = myData;
        table.rowInfos = rowInfos;
        table.rowAccess = rowAccess;
        table.rowNames = rowNames;

        // configure and setupCells run again now that the lists are in place, so the editor and
        // renderer maps are rebuilt from myData.
        table.configure(table.owner);

        table.setupCells(myData);

        // Narrow widths for the Address and Enabled columns; the others keep their defaults.
        table.getColumnModel().getColumn(0).setPreferredWidth(20);
        table.getColumnModel().getColumn(6).setPreferredWidth(20);

        // The owner gets the finished table last, after setupCells, so anything it installs is
        // added after the maps from setupCells are built.
        if (owner instanceof NvParamsPanel) {
            ((NvParamsPanel) owner).fillTable(table, myData);
        } else if (owner instanceof ParamTableModel) {
            ((ParamTableModel) owner).setupEditors(table, myData);
        }

        return table;
    }

    /**
     * Same layout as createValueTable, but with the columns from ToolSettings.memoryColumnNames;
     * the three extra values follow directly, so with 5 columns they sit at indexes 5, 6 and 7.
     */
    private static MemoryTable createFieldTable(Object[][] data, Object owner) {
        String[] columnNames = ToolSettings.memoryColumnNames;

        Object[][] myData = new Object[data.length][columnNames.length];

        for (int i = 0; i < myData.length; i++) {
            for (int j = 0; j < myData[i].length; j++) {
                myData[i][j] = data[i][j];
            }
        }

        MemoryTable table = new MemoryTable(myData, columnNames, owner);

        ArrayList rowInfos = new ArrayList();
        ArrayList rowAccess = new ArrayList();
        ArrayList rowNames = new ArrayList();

        for (int i = 0; i < data.length; i++) {
            rowInfos.add((FieldType) data[i][columnNames.length + 0]);
            rowAccess.add((AccessMode) data[i][columnNames.length + 1]);
            rowNames.add((String[]) data[i][columnNames.length + 2]);
        }

        table.data = myData;
        table.rowInfos = rowInfos;
        table.rowAccess = rowAccess;
        table.rowNames = rowNames;

        table.configure(table.owner);

        table.setupCells(myData);

        // setupEditors runs after setupCells, so editors it installs are added after the defaults
        // are built.
        if (owner instanceof ConfigScriptData) {
            ((ConfigScriptData) owner).setupEditors(table, myData);
        }

        return table;

    }

    /**
     * Four columns, each 200 px wide; built through the data constructor, so setupCells runs over
     * the rows.
     */
    private static MemoryTable createPartitionTable(Object[][] data, Object owner) {

        String[] columnNames = {"Name", "Start Address", "Sector Count", "Type"};

        MemoryTable table = new MemoryTable(data, columnNames, owner);

        table.data = data;

        table.getColumnModel().getColumn(0).setPreferredWidth(200);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
        table.getColumnModel().getColumn(2).setPreferredWidth(200);
        table.getColumnModel().getColumn(3).setPreferredWidth(200);

        return table;

    }

    /**
     * Owner-only constructor plus HexValueTableModel, so no per-cell maps; the RfTestPanel owner
     * fills the table after the column widths are set.
     */
    private static MemoryTable createKeyedTable(Object[][] data, Object owner) {
        MemoryTable table = new MemoryTable(owner);

        table.data = data;
        String first = "Address";
        String second = "Value (Hex)";
        String third = "Text";
        String[] columnNames = {first, second, third};

        table.setModel(new HexValueTableModel(data, columnNames));

        table.repaint();
        table.getColumnModel().getColumn(0).setPreferredWidth(120);  // address
        table.getColumnModel().getColumn(1).setPreferredWidth(120);  // hex
        table.getColumnModel().getColumn(2).setPreferredWidth(120);  // text

        ((RfTestPanel) owner).populateTable(table, data);

        return table;
    }

    /**
     * Six read-only columns, no selection and no focus.
     */
    private static MemoryTable createMacTable(Object[][] data, Object owner) {
        MemoryTable table = new MemoryTable(owner);

        table.data = data;

        String[] columnNames = {"Index", "MAC", "Alias", "Status", "Old version", "New version"};
        table.setModel(new ReadOnlyTableModel(data, columnNames));
        table.setRowSelectionAllowed(false);
        table.setColumnSelectionAllowed(false);
        table.setCellSelectionEnabled(false);
        table.setFocusable(false);

        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        // Replaces ConfigTableRenderer as the String default; with no per-cell renderers,
        // getCellRenderer returns it for every cell, so all text is centred.
        table.setDefaultRenderer(String.class, centerRenderer);
        table.repaint();

        table.getColumnModel().getColumn(0).setPreferredWidth(50);  // Index
        table.getColumnModel().getColumn(1).setPreferredWidth(130);  // MAC
        table.getColumnModel().getColumn(2).setPreferredWidth(300);  // Alias
        table.getColumnModel().getColumn(3).setPreferredWidth(120);  // Status
        table.getColumnModel().getColumn(4).setPreferredWidth(100);  // Old version
        table.getColumnModel().getColumn(5).setPreferredWidth(100);  // New version

        // Asks for a viewport tall enough to show every row.
        table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width, table.getRowCount() * table.getRowHeight()));

        return table;
    }

    /**
     * Returns the array itself, not a copy.
     */
    public Object[][] getData() {
        return data;
    }

    public void setData(Object[][] data) {
        this.data = data;
    }

    /**
     * Takes effect at the next isCellEditable call; this setter does not stop an edit already in
     * progress.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

}
