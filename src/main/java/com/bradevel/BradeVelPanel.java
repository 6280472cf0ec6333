/*
 * Builds a Swing screen for working with SPI flash memory: a loaded data file's table on the left,
 * a memory table on the right, hex offset and size fields, pin labels and a row of action buttons.
 * The constructor sets up the outer grid and then calls refresh, which creates every child
 * component and stores it in a field. The panel attaches no listeners; callers wire behaviour
 * through the getters and hand in tables through setMemoryTable and setFileTable, which swap them
 * into the two scroll panes. Through the CheckBoxHolder methods, the Show Info button, size field
 * and offset field are also exposed as the check box, length field and address field.
 */
package com.bradevel;

import com.Framework.Main.ProgrammerMain;
import com.ai.configtable.MemoryTable;
import com.selratix.CheckBoxHolder;
import com.selratix.TableView;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.TitledPanelBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * A TableView whose inherited contentPanel is laid out in three columns (left pane, 40 px gap,
 * right pane) and five rows, with the tables in the middle row taking all spare height.
 */
public class BradeVelPanel extends TableView implements CheckBoxHolder {

    /**
     * Has no effect on serialization under this name, because Java only reads a field called
     * serialVersionUID.
     */
    private static final long serialVersion = 1L;

    private HoverIconButton readButton;
    private HoverIconButton burnButton;
    /**
     * Table shown in the Memory Contents pane; null until setMemoryTable is called.
     */
    private MemoryTable memoryTable;
    /**
     * Table shown in the Data File Contents pane; null until setFileTable is called.
     */
    private MemoryTable dataTable;
    private HoverIconButton loadButton;
    private BorderedScrollPane memoryScrollPane;
    private BorderedScrollPane dataScrollPane;
    /**
     * Holds the flash offset as hex text; getAddressField returns this field.
     */
    private RoundedTextField offsetField;
    private HoverIconButton connectButton;
    private HoverIconButton eraseButton;
    /**
     * Holds the flash size in bytes as hex text; getLengthField returns this field.
     */
    private RoundedTextField sizeField;
    private HoverIconButton eraseSectorButton;
    private HoverIconButton burnVerifyButton;
    /**
     * The four pin labels hold placeholder text until a caller updates them through their getters.
     */
    private DescriptionLabel clkLabel;
    private DescriptionLabel csLabel;
    private DescriptionLabel misoLabel;
    private DescriptionLabel mosiLabel;
    private HoverIconButton saveButton;
    /**
     * Starts disabled in refresh and is returned by getCheckBox.
     */
    private HoverIconButton showInfoButton;

    public BradeVelPanel()
    {
        // The cast assumes TableView gives contentPanel a GridBagLayout; any other layout makes
        // this throw ClassCastException.
        GridBagLayout gridBagLayout = (GridBagLayout) contentPanel.getLayout();
        // Column 1 is a fixed 40 px gap, and the column weights of 1, 0, 1 split extra width
        // equally between the two outer columns. Rows 1 and 3 are 20 px spacers, and only row 2
        // (the tables) has weight, so it takes all extra height.
        gridBagLayout.columnWidths = new int[]{0, 40, 0};
        gridBagLayout.rowHeights = new int[]{0, 20, 0, 20, 0};
        gridBagLayout.rowWeights = new double[]{0, 0, 1, 0, 0};
        gridBagLayout.columnWeights = new double[]{1, 0.0, 1};

        // Must run after the grid arrays are set, since refresh places components by gridx and
        // gridy into these rows and columns.
        refresh();
    }

    /**
     * Builds all child components and assigns the fields; the getters return null for any
     * component before this has run.
     */
    @Override
    protected final void refresh()
    {
        // Top-left cell. Row 0 holds the status label and row 1 holds the Load and Show Info
        // buttons side by side.
        JPanel infoPanel = new JPanel();
        GridBagConstraints gbc_infoPanel = new GridBagConstraints();
        gbc_infoPanel.anchor = GridBagConstraints.SOUTH;
        gbc_infoPanel.insets = new Insets(0, 0, 5, 5);
        gbc_infoPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_infoPanel.gridx = 0;
        gbc_infoPanel.gridy = 0;
        contentPanel.add(infoPanel, gbc_infoPanel);
        GridBagLayout gbl_infoPanel = new GridBagLayout();
        gbl_infoPanel.columnWidths = new int[]{0, 0, 0};
        gbl_infoPanel.rowHeights = new int[]{0, 0};
        gbl_infoPanel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        gbl_infoPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        infoPanel.setLayout(gbl_infoPanel);
        GridBagConstraints gbc_consoleLabel = new GridBagConstraints();
        gbc_consoleLabel.anchor = GridBagConstraints.WEST;
        gbc_consoleLabel.insets = new Insets(0, 0, 5, 5);
        gbc_consoleLabel.gridx = 0;
        gbc_consoleLabel.gridy = 0;
        DescriptionLabel toolStatusLabel = new DescriptionLabel("Tool Status: Decommissioned - Tool is going to be REMOVED on next GA release.");
        // A red line with a 10 px inner margin frames the status text so it stands apart from the
        // other labels.
        Border line = new LineBorder(new Color(255, 0, 0));
        Border margin = new EmptyBorder(10, 10, 10, 10);
        Border compound = BorderFactory.createCompoundBorder(line, margin);
        toolStatusLabel.setBorder(compound);
        infoPanel.add(toolStatusLabel, gbc_consoleLabel);

        loadButton = new HoverIconButton("Load hex/bin file");
        GridBagConstraints gbc_importButton = new GridBagConstraints();
        gbc_importButton.anchor = GridBagConstraints.WEST;
        gbc_importButton.insets = new Insets(0, 0, 0, 5);
        gbc_importButton.gridx = 0;
        gbc_importButton.gridy = 1;
        infoPanel.add(loadButton, gbc_importButton);
        showInfoButton = new HoverIconButton("Show Info");
        GridBagConstraints gbc_showInfoButton = new GridBagConstraints();
        gbc_showInfoButton.gridx = 1;
        gbc_showInfoButton.gridy = 1;
        infoPanel.add(showInfoButton, gbc_showInfoButton);
        // Disabled from the start, so it stays inert until a caller enables it.
        showInfoButton.setEnabled(false);

        // Top-right cell. Two captions sit above two text fields, offset in column 0 and size in
        // column 1.
        JPanel offsetPanel = new JPanel();
        GridBagConstraints gbc_panel = new GridBagConstraints();
        gbc_panel.insets = new Insets(0, 0, 5, 0);
        gbc_panel.fill = GridBagConstraints.BOTH;
        gbc_panel.gridx = 2;
        gbc_panel.gridy = 0;
        contentPanel.add(offsetPanel, gbc_panel);
        GridBagLayout gbl_offsetPanel = new GridBagLayout();
        gbl_offsetPanel.columnWidths = new int[]{0, 0, 0};
        gbl_offsetPanel.rowHeights = new int[]{0, 0, 0};
        gbl_offsetPanel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        gbl_offsetPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        offsetPanel.setLayout(gbl_offsetPanel);

        DescriptionLabel offsetSpi = new DescriptionLabel("Offset in SPI Flash memory (HEX)");
        GridBagConstraints gbc_address = new GridBagConstraints();
        gbc_address.fill = GridBagConstraints.HORIZONTAL;
        gbc_address.insets = new Insets(0, 0, 5, 5);
        gbc_address.gridx = 0;
        gbc_address.gridy = 0;
        offsetPanel.add(offsetSpi, gbc_address);
        DescriptionLabel memorySize = new DescriptionLabel("SPI Flash memory size (HEX, in Bytes)");
        GridBagConstraints gbc_checksum = new GridBagConstraints();
        gbc_checksum.fill = GridBagConstraints.HORIZONTAL;
        gbc_checksum.insets = new Insets(0, 0, 5, 0);
        gbc_checksum.gridx = 1;
        gbc_checksum.gridy = 0;
        offsetPanel.add(memorySize, gbc_checksum);
        offsetField = new RoundedTextField();
        GridBagConstraints gbc_addressField = new GridBagConstraints();
        gbc_addressField.fill = GridBagConstraints.HORIZONTAL;
        gbc_addressField.insets = new Insets(0, 0, 0, 5);
        gbc_addressField.gridx = 0;
        gbc_addressField.gridy = 1;
        offsetPanel.add(offsetField, gbc_addressField);
        // Both fields start as "0000", which as hex means offset 0 and size 0 until the user edits
        // them.
        offsetField.setText("0000");
        offsetField.setColumns(10);
        sizeField = new RoundedTextField();
        GridBagConstraints gbc_checksumField = new GridBagConstraints();
        gbc_checksumField.fill = GridBagConstraints.HORIZONTAL;
        gbc_checksumField.gridx = 1;
        gbc_checksumField.gridy = 1;
        offsetPanel.add(sizeField, gbc_checksumField);
        sizeField.setText("0000");
        sizeField.setColumns(10);

        // Left pane in row 2. BorderLayout lets the scroll pane fill the whole titled panel, and
        // setFileTable later puts a table into that scroll pane.
        JPanel importBorder = new JPanel();
        importBorder.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Data File Contents"));
        GridBagConstraints gbc_importBorder = new GridBagConstraints();
        gbc_importBorder.fill = GridBagConstraints.BOTH;
        gbc_importBorder.insets = new Insets(0, 0, 5, 5);
        gbc_importBorder.gridx = 0;
        gbc_importBorder.gridy = 2;
        contentPanel.add(importBorder, gbc_importBorder);
        importBorder.setLayout(new BorderLayout(0, 0));

        dataScrollPane = new BorderedScrollPane();
        importBorder.add(dataScrollPane);

        // Right pane in row 2, filled later through setMemoryTable.
        JPanel memoryBorder = new JPanel();
        memoryBorder.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Memory Contents"));
        GridBagConstraints gbc_memoryBorder = new GridBagConstraints();
        gbc_memoryBorder.fill = GridBagConstraints.BOTH;
        gbc_memoryBorder.insets = new Insets(0, 0, 5, 0);
        gbc_memoryBorder.gridx = 2;
        gbc_memoryBorder.gridy = 2;
        contentPanel.add(memoryBorder, gbc_memoryBorder);
        memoryBorder.setLayout(new BorderLayout(0, 0));

        memoryScrollPane = new BorderedScrollPane();
        memoryBorder.add(memoryScrollPane);

        // Bottom-left cell. Each caption comes from the label properties with ": " appended.
        // Properties.getProperty returns null for a missing key, so the caption would then read
        // "null: ".
        JPanel connectPanelLeft = new JPanel();
        GridBagConstraints gbc_connectPanelLeft = new GridBagConstraints();
        gbc_connectPanelLeft.insets = new Insets(0, 0, 0, 5);
        gbc_connectPanelLeft.gridx = 0;
        gbc_connectPanelLeft.gridy = 4;
        contentPanel.add(connectPanelLeft, gbc_connectPanelLeft);
        connectPanelLeft.setLayout(new BoxLayout(connectPanelLeft, BoxLayout.X_AXIS));
        connectPanelLeft.add(new DescriptionLabel(ProgrammerMain.getLabelProperties().getProperty("spi_flash_pin_configuration_clk") + ": "));
        clkLabel = new DescriptionLabel("clk");
        connectPanelLeft.add(clkLabel);
        // A 20 px strut separates each caption/value pair from the next.
        connectPanelLeft.add(Box.createHorizontalStrut(20));
        connectPanelLeft.add(new DescriptionLabel(ProgrammerMain.getLabelProperties().getProperty("spi_flash_pin_configuration_cs") + ": "));
        csLabel = new DescriptionLabel("cs");
        connectPanelLeft.add(csLabel);
        connectPanelLeft.add(Box.createHorizontalStrut(20));
        connectPanelLeft.add(new DescriptionLabel(ProgrammerMain.getLabelProperties().getProperty("spi_flash_pin_configuration_miso") + ": "));
        misoLabel = new DescriptionLabel("miso");
        connectPanelLeft.add(misoLabel);
        connectPanelLeft.add(Box.createHorizontalStrut(20));
        connectPanelLeft.add(new DescriptionLabel(ProgrammerMain.getLabelProperties().getProperty("spi_flash_pin_configuration_mosi") + ": "));
        mosiLabel = new DescriptionLabel("mosi");
        connectPanelLeft.add(mosiLabel);

        // Bottom-right cell, filled horizontally. Glue after every button except Save spreads
        // spare width evenly between the seven buttons.
        JPanel connectPanel = new JPanel();
        GridBagConstraints gbc_connectPanel = new GridBagConstraints();
        gbc_connectPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_connectPanel.gridx = 2;
        gbc_connectPanel.gridy = 4;
        contentPanel.add(connectPanel, gbc_connectPanel);
        connectPanel.setLayout(new BoxLayout(connectPanel, BoxLayout.X_AXIS));

        connectButton = new HoverIconButton("Connect");
        connectPanel.add(connectButton);
        connectPanel.add(Box.createHorizontalGlue());

        readButton = new HoverIconButton("Read 32KB");
        connectPanel.add(readButton);
        connectPanel.add(Box.createHorizontalGlue());

        eraseButton = new HoverIconButton("Erase");
        connectPanel.add(eraseButton);
        connectPanel.add(Box.createHorizontalGlue());

        eraseSectorButton = new HoverIconButton("Erase sector");
        connectPanel.add(eraseSectorButton);
        connectPanel.add(Box.createHorizontalGlue());

        burnButton = new HoverIconButton("Burn");
        connectPanel.add(burnButton);
        connectPanel.add(Box.createHorizontalGlue());

        burnVerifyButton = new HoverIconButton("Burn & Verify");
        connectPanel.add(burnVerifyButton);
        connectPanel.add(Box.createHorizontalGlue());

        saveButton = new HoverIconButton("Save");
        connectPanel.add(saveButton);
    }

    public HoverIconButton getBurnButton()
    {
        return this.burnButton;
    }

    public MemoryTable getMemoryTable()
    {
        return this.memoryTable;
    }

    public BorderedScrollPane getMemoryScrollPane()
    {
        return memoryScrollPane;
    }

    public HoverIconButton getLoadButton()
    {
        return this.loadButton;
    }

    public BorderedScrollPane getDataScrollPane()
    {
        return this.dataScrollPane;
    }

    public HoverIconButton getReadButton()
    {
        return this.readButton;
    }

    public MemoryTable getDataTable()
    {
        return this.dataTable;
    }

    public HoverIconButton getConnectButton()
    {
        return this.connectButton;
    }

    public HoverIconButton getEraseButton()
    {
        return this.eraseButton;
    }

    public HoverIconButton getEraseSectorButton()
    {
        return this.eraseSectorButton;
    }

    public HoverIconButton getBurnVerifyButton()
    {
        return this.burnVerifyButton;
    }

    public DescriptionLabel getClkLabel()
    {
        return this.clkLabel;
    }

    public DescriptionLabel getCsLabel()
    {
        return this.csLabel;
    }

    public DescriptionLabel getMisoLabel()
    {
        return this.misoLabel;
    }

    public HoverIconButton getSaveButton()
    {
        return this.saveButton;
    }

    public DescriptionLabel getMosiLabel()
    {
        return this.mosiLabel;
    }

    /**
     * Casts to MemoryTable, so any other JTable subclass throws ClassCastException. The new table
     * replaces whatever the right scroll pane showed. Unlike setFileTable, this leaves
     * ProgrammerMain's table list unchanged.
     */
    @Override
    public void setMemoryTable(JTable table)
    {
        memoryTable = (MemoryTable) table;
        memoryScrollPane.setViewportView(table);
    }

    /**
     * Shows the table in the left-hand Data File Contents pane, keeps it as dataTable and adds it
     * to ProgrammerMain.getTableList(). dataTable stays null until this is first called.
     */
    @Override
    public void setFileTable(JTable table)
    {
        // Taking the previous table out first means repeated calls don't leave stale tables in the
        // shared list. A table that is not a MemoryTable throws at the cast below, after the old
        // table has already left the list but while dataTable still refers to it.
        if (dataTable != null)
            ProgrammerMain.getTableList().remove(dataTable);
        dataTable = (MemoryTable) table;
        ProgrammerMain.getTableList().add(table);
        dataScrollPane.setViewportView(table);
    }

    public RoundedTextField getOffsetField() {
        return offsetField;
    }

    public RoundedTextField getSizeField() {
        return sizeField;
    }

    /**
     * The CheckBoxHolder check box is the Show Info button, so anything that enables or reads it
     * through this interface acts on that button.
     */
    @Override
    public HoverIconButton getCheckBox() {
        return showInfoButton;
    }

    /**
     * Returns the hex size field under the interface's length-field role.
     */
    @Override
    public JTextField getLengthField() {
        return getSizeField();
    }

    /**
     * Returns the hex offset field under the interface's address-field role.
     */
    @Override
    public JTextField getAddressField() {
        return getOffsetField();
    }
}
