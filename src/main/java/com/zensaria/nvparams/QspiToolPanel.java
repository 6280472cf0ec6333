/*
 * Builds the QSPI tool view. refresh fills the inherited contentPanel grid with a red-framed
 * status notice, an address label and field, a warning panel holding an icon and a status label, a
 * table scroll pane and a row of five buttons, and it keeps references to them for the getters.
 * setMemoryTable later places a MemoryTable in the scroll pane. A single text field serves as the
 * address field, the address input and the length field.
 */
package com.zensaria.nvparams;

import com.selratix.TableView;
import com.ai.configtable.MemoryTable;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.ImageResource;
import com.ralsanex.widget.RoundedTextField;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * {@code QspiToolPanel} holds the controls used to burn QSPI contents.
 */
public class QspiToolPanel extends TableView {


  /**
   * Holds the class version.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Burn button
   */
  private HoverIconButton burnButton;

  /**
   * Read button
   */
  private HoverIconButton readButton;

  /**
   * Table scroll pane
   */
  private BorderedScrollPane tableScrollPane;

  /**
   * Import from file button
   */
  private HoverIconButton importButton;

  /**
   * Export to file button
   */
  private HoverIconButton exportButton;

  /**
   * Address field
   */
  private RoundedTextField addressField;

  /**
   * Selected table
   */
  private MemoryTable table;

  /**
   * Connect button
   */
  private HoverIconButton connectButton;

  /**
   * Warning icon
   */
  private DescriptionLabel warningIcon;

  /**
   * Status label
   */
  private DescriptionLabel statusLabel;

  /**
   * Warning panel
   */
  private JPanel warningPanel;

  /**
   * Constructor
   */
  public QspiToolPanel() {
    super();
    // Runs right after the base constructor, which must already have given contentPanel a
    // GridBagLayout because refresh casts it.
    refresh();
  }

  @Override
  protected void refresh() {
    GridBagLayout layout = (GridBagLayout) contentPanel.getLayout();
    // Column 1 takes all spare width and row 3, the table row, all spare height. Rows 2 and 4 have
    // a minimum height of 20, and row 4 holds nothing, so it stays as a gap above the buttons.
    layout.columnWidths = new int[] {0, 0};
    layout.rowHeights = new int[] {0, 0, 20, 0, 20, 0};
    layout.columnWeights = new double[] {0.0, 1.0};
    layout.rowWeights = new double[] {0.0, 0.0, 0.0, 1.0, 0.0, 0.0};

    GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
    gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
    gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
    gbc_lblNewLabel.gridx = 0;
    gbc_lblNewLabel.gridy = 0;
    // Sits in row 0, column 0, inside a red line border with 10 pixels of padding.
    DescriptionLabel toolStatusLabel = new DescriptionLabel("Tool Status: Decommissioned - Tool is going to be REMOVED on next GA release.");
    EmptyBorder border = new EmptyBorder(10, 10, 10, 10);
    toolStatusLabel.setBorder(BorderFactory.createCompoundBorder(new LineBorder(new Color(0xFF, 0x00, 0x00)), border));
    contentPanel.add(toolStatusLabel, gbc_lblNewLabel);

    DescriptionLabel addressLabel = new DescriptionLabel("Address in QSPI memory (HEX)");

    GridBagConstraints gbc_addressLabel = new GridBagConstraints();
    gbc_addressLabel.anchor = GridBagConstraints.WEST;
    gbc_addressLabel.insets = new Insets(0, 0, 5, 5);
    gbc_addressLabel.gridx = 0;
    gbc_addressLabel.gridy = 1;
    contentPanel.add(addressLabel, gbc_addressLabel);

    // Placed in row 2 under its label, stretched across column 0. setColumns(10) sets its
    // preferred width.
    addressField = new RoundedTextField();
    GridBagConstraints gbc_addressField = new GridBagConstraints();
    gbc_addressField.fill = GridBagConstraints.HORIZONTAL;
    gbc_addressField.anchor = GridBagConstraints.NORTH;
    gbc_addressField.insets = new Insets(0, 0, 5, 5);
    gbc_addressField.gridx = 0;
    gbc_addressField.gridy = 2;
    contentPanel.add(addressField, gbc_addressField);
    addressField.setColumns(10);


    // Fills column 1 of row 1 beside the address label. Its own grid puts the icon in column 0 and
    // gives column 1, the status label, the spare width.
    warningPanel = new JPanel();
    GridBagConstraints gbc_warningPanel = new GridBagConstraints();
    gbc_warningPanel.fill = GridBagConstraints.BOTH;
    gbc_warningPanel.insets = new Insets(0, 0, 5, 0);
    gbc_warningPanel.gridx = 1;
    gbc_warningPanel.gridy = 1;
    contentPanel.add(warningPanel, gbc_warningPanel);
    GridBagLayout gbl_warningPanel = new GridBagLayout();
    gbl_warningPanel.columnWidths = new int[] {0, 0, 0};
    gbl_warningPanel.rowHeights = new int[] {1, 0};
    gbl_warningPanel.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
    gbl_warningPanel.rowWeights = new double[] {1.0, Double.MIN_VALUE};
    warningPanel.setLayout(gbl_warningPanel);

    warningIcon = new DescriptionLabel("");
    GridBagConstraints gbc_warningIcon = new GridBagConstraints();
    gbc_warningIcon.insets = new Insets(0, 0, 0, 5);
    gbc_warningIcon.gridx = 0;
    gbc_warningIcon.gridy = 0;
    warningPanel.add(warningIcon, gbc_warningIcon);
    warningIcon.setIcon(ImageResource.Warning.getScaledIcon(15, 15));
    // Starts as a single space until its text is set elsewhere.
    statusLabel = new DescriptionLabel(" ");
    GridBagConstraints gbc_statusLabel = new GridBagConstraints();
    gbc_statusLabel.anchor = GridBagConstraints.WEST;
    gbc_statusLabel.gridx = 1;
    gbc_statusLabel.gridy = 0;
    warningPanel.add(statusLabel, gbc_statusLabel);


    // Spans both columns in row 3, the only row with a weight, so it grows with the panel. It
    // stays empty until setMemoryTable fills it.
    tableScrollPane = new BorderedScrollPane();
    GridBagConstraints gbc_tableScrollPane = new GridBagConstraints();
    gbc_tableScrollPane.fill = GridBagConstraints.BOTH;
    gbc_tableScrollPane.insets = new Insets(0, 0, 5, 0);
    gbc_tableScrollPane.gridwidth = 2;
    gbc_tableScrollPane.gridx = 0;
    gbc_tableScrollPane.gridy = 3;
    contentPanel.add(tableScrollPane, gbc_tableScrollPane);

    // Spans both columns in row 5. JPanel's default FlowLayout lines the buttons up in the order
    // they are added.
    JPanel panel = new JPanel();
    GridBagConstraints gbc_panel = new GridBagConstraints();
    gbc_panel.fill = GridBagConstraints.BOTH;
    gbc_panel.gridwidth = 2;
    gbc_panel.gridx = 0;
    gbc_panel.gridy = 5;
    contentPanel.add(panel, gbc_panel);

    connectButton = new HoverIconButton("Connect");
    panel.add(connectButton);

    // Read button
    readButton = new HoverIconButton("Read");
    panel.add(readButton);

    // Burn button
    burnButton = new HoverIconButton("Burn");
    panel.add(burnButton);

    // 'Import from file' button
    importButton = new HoverIconButton("Import from file");
    panel.add(importButton);

    // 'Export to file' button
    exportButton = new HoverIconButton("Export to file");
    panel.add(exportButton);
  }

  public DescriptionLabel getStatusLabel() {
    return statusLabel;
  }

  public JPanel getWarningPanel() {
    return warningPanel;
  }

  /**
   * @return {@link #importButton}
   */
  public HoverIconButton getImportButton() {
    return importButton;
  }

  /**
   * @return {@link #exportButton}
   */
  public HoverIconButton getExportButton() {
    return exportButton;
  }

  /**
   * @return {@link #burnButton}
   */
  public HoverIconButton getBurnButton() {
    return burnButton;
  }

  /**
   * @return {@link #readButton}
   */
  public HoverIconButton getReadButton() {
    return readButton;
  }

  /**
   * @return {@link #tableScrollPane}
   */
  public BorderedScrollPane getTableScrollPane() {
    return tableScrollPane;
  }

  /**
   * @return {@link #connectButton}
   */
  public HoverIconButton getConnectButton() {
    return connectButton;
  }

  /**
   * @return {@link #addressField}
   */
  public RoundedTextField getAddressField2() {
    // Returns the same field as getAddressInput. getAddressField returns it through this method.
    return addressField;
  }

  /**
   * @return {@link #addressField}
   */
  public RoundedTextField getAddressInput() {
    // getLengthField returns this same field.
    return addressField;
  }

  /**
   * @return {@link #table}
   */
  public MemoryTable getTable() {
    // Null until setMemoryTable has run.
    return table;
  }

  @Override
  protected void setMemoryTable(final JTable newTable) {
    // The table must be a MemoryTable, or the cast throws ClassCastException. The scroll pane's
    // parent is contentPanel once refresh has placed it.
    table = (MemoryTable) newTable;
    tableScrollPane.setViewportView(newTable);
    tableScrollPane.getParent().repaint();
    tableScrollPane.setPreferredSize(newTable.getPreferredSize());
  }

  @Override
  protected void setFileTable(final JTable oldTable) {

  }

  @Override
  public JTextField getLengthField() {
    // Length and address share one field, so both getters read and edit the same text.
    return getAddressInput();
  }

  @Override
  public JTextField getAddressField() {
    return getAddressField2();
  }
}
