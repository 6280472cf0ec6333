/*
 * Builds a Swing panel on the inherited TableView contentPanel. The left column holds the memory
 * selector, hex start and end address fields and a flash-size link. On the right, a split pane
 * shows the read table and the burn table, and a row of action buttons sits underneath. Getters
 * expose the widgets to other code. The table setters store a JTable and show it in the matching
 * scroll pane through showTable, except that setMemoryTable sends read content to the OTP panel
 * when ProgrammerMain.isFlagK() is true. The ReadBurnTableHolder methods return the stored tables
 * and the address and length fields.
 */
package com.norvetra.memory;

import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.selratix.ReadBurnTableHolder;
import com.selratix.TableView;
import com.telmerel.OtpPanel;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.ComponentFactory;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.TitledPanelBorder;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Flash panel – memory selection and address range on the left, read and
 * burn contents in a split pane on the right, action buttons below.
 */
public class FlashMemoryView extends TableView implements ReadBurnTableHolder {
   private static final long serialVersionUID = 1L;
   private HoverIconButton importButton;
   private HoverIconButton exportButton;
   private HoverIconButton readButton;
   private HoverIconButton burnButton;
   private HoverIconButton eraseButton;
   private HoverIconButton connectButton;
   private RoundedTextField startAddressField;
   private RoundedTextField endAddressField;
   /**
    * Each holds the last table passed to a setter and stays null until one runs.
    */
   private JTable readTable;
   private JTable burnTable;
   private BorderedScrollPane readContentPanel;
   private BorderedScrollPane burnContentPanel;
   private CustomComboBox flashSelector;
   private JCheckBox verifyEraseCheckBox;
   /**
    * This is a DescriptionLabel made by ComponentFactory.createLink, not a button.
    */
   private DescriptionLabel checkFlashSizeButton;

   /**
    * The constructor builds the whole component tree through refresh(). Each further call adds
    * another full set of components to contentPanel and replaces every field, so the getters then
    * return the newest set.
    */
   public FlashMemoryView() {
      this.refresh();
   }

   @Override
   protected void refresh() {
      // This cast requires contentPanel to already use a GridBagLayout. Any other layout throws
      // ClassCastException here.
      GridBagLayout gbl_Q = (GridBagLayout)this.contentPanel.getLayout();
      // Column 0 (the left panel) keeps its preferred width and column 1 (the right panel) takes
      // all extra width. Row 0 grows while the button row stays at its preferred height.
      gbl_Q.columnWidths = new int[2];
      gbl_Q.rowWeights = new double[]{1.0D, 0.0D};
      gbl_Q.columnWeights = new double[]{0.0D, 1.0D};

      JPanel leftPanel = new JPanel();
      GridBagConstraints gbc_leftPanel = new GridBagConstraints();
      // The 5-pixel right and bottom insets separate the left panel from the right panel and the
      // button row.
      gbc_leftPanel.insets = new Insets(0, 0, 5, 5);
      gbc_leftPanel.fill = GridBagConstraints.BOTH;
      gbc_leftPanel.gridx = 0;
      gbc_leftPanel.gridy = 0;
      this.contentPanel.add(leftPanel, gbc_leftPanel);

      GridBagLayout gbl_leftPanel = new GridBagLayout();
      gbl_leftPanel.columnWidths = new int[2];
      // Controls use rows 0 to 6, and the extra rows come from rowHeights. The last row's
      // Double.MIN_VALUE weight is non-zero, so leftover height collects there and the controls
      // stay at the top instead of being centred.
      gbl_leftPanel.rowHeights = new int[9];
      gbl_leftPanel.columnWeights = new double[]{1.0D, Double.MIN_VALUE};
      gbl_leftPanel.rowWeights = new double[]{0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, Double.MIN_VALUE};
      leftPanel.setLayout(gbl_leftPanel);

      DescriptionLabel flashLabel = new DescriptionLabel("FLASH");
      GridBagConstraints gbc_flashLabel = new GridBagConstraints();
      gbc_flashLabel.fill = GridBagConstraints.HORIZONTAL;
      gbc_flashLabel.insets = new Insets(0, 0, 5, 0);
      gbc_flashLabel.gridx = 0;
      gbc_flashLabel.gridy = 0;
      leftPanel.add(flashLabel, gbc_flashLabel);

      this.flashSelector = new CustomComboBox();
      GridBagConstraints gbc_flashSelector = new GridBagConstraints();
      gbc_flashSelector.fill = GridBagConstraints.HORIZONTAL;
      gbc_flashSelector.insets = new Insets(0, 0, 5, 0);
      gbc_flashSelector.gridx = 0;
      gbc_flashSelector.gridy = 1;
      leftPanel.add(this.flashSelector, gbc_flashSelector);

      DescriptionLabel startAddrLabel = new DescriptionLabel("Start Address (Hex):");
      GridBagConstraints gbc_startAddrLabel = new GridBagConstraints();
      gbc_startAddrLabel.fill = GridBagConstraints.HORIZONTAL;
      gbc_startAddrLabel.insets = new Insets(0, 0, 5, 0);
      gbc_startAddrLabel.gridx = 0;
      gbc_startAddrLabel.gridy = 2;
      leftPanel.add(startAddrLabel, gbc_startAddrLabel);

      this.startAddressField = new RoundedTextField();
      GridBagConstraints gbc_startAddrField = new GridBagConstraints();
      gbc_startAddrField.insets = new Insets(0, 0, 5, 0);
      gbc_startAddrField.fill = GridBagConstraints.HORIZONTAL;
      gbc_startAddrField.gridx = 0;
      gbc_startAddrField.gridy = 3;
      leftPanel.add(this.startAddressField, gbc_startAddrField);
      // setColumns only sets the preferred width. The HORIZONTAL fill stretches the field to the
      // column width.
      this.startAddressField.setColumns(10);

      DescriptionLabel endAddrLabel = new DescriptionLabel("End Address (Hex):");
      GridBagConstraints gbc_endAddrLabel = new GridBagConstraints();
      gbc_endAddrLabel.insets = new Insets(0, 0, 5, 0);
      gbc_endAddrLabel.fill = GridBagConstraints.HORIZONTAL;
      gbc_endAddrLabel.gridx = 0;
      gbc_endAddrLabel.gridy = 4;
      leftPanel.add(endAddrLabel, gbc_endAddrLabel);

      this.endAddressField = new RoundedTextField();
      GridBagConstraints gbc_endAddrField = new GridBagConstraints();
      gbc_endAddrField.fill = GridBagConstraints.HORIZONTAL;
      gbc_endAddrField.gridx = 0;
      gbc_endAddrField.gridy = 5;
      leftPanel.add(this.endAddressField, gbc_endAddrField);
      this.endAddressField.setColumns(10);

      this.checkFlashSizeButton = ComponentFactory.createLink("Check Flash size here");
      GridBagConstraints gbc_checkBtn = new GridBagConstraints();
      // The 30-pixel top inset puts visible space between the link and the address fields above
      // it.
      gbc_checkBtn.insets = new Insets(30, 0, 5, 0);
      gbc_checkBtn.fill = GridBagConstraints.HORIZONTAL;
      gbc_checkBtn.gridx = 0;
      gbc_checkBtn.gridy = 6;
      leftPanel.add(this.checkFlashSizeButton, gbc_checkBtn);

      JPanel rightPanel = new JPanel();
      GridBagConstraints gbc_rightPanel = new GridBagConstraints();
      gbc_rightPanel.insets = new Insets(0, 0, 5, 0);
      gbc_rightPanel.fill = GridBagConstraints.BOTH;
      gbc_rightPanel.gridx = 1;
      gbc_rightPanel.gridy = 0;
      this.contentPanel.add(rightPanel, gbc_rightPanel);
      // The split pane is added without a constraint, so it goes to CENTER and fills the right
      // panel.
      rightPanel.setLayout(new BorderLayout(0, 0));

      JSplitPane splitPane = new JSplitPane();
      splitPane.setOneTouchExpandable(true);
      // A resize weight of 0.5 shares any size change equally between the read and burn sides.
      // One-touch expansion lets the user collapse either side.
      splitPane.setResizeWeight(0.5D);
      rightPanel.add(splitPane);

      JPanel readPanel = new JPanel();
      splitPane.setLeftComponent(readPanel);
      // Read content sits on the left of the split and content to burn on the right. Each title is
      // drawn by a TitledPanelBorder around an empty border.
      readPanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Content Read"));
      GridBagLayout gbl_readPanel = new GridBagLayout();
      // A one-cell grid with weight 1.0 makes the scroll pane fill the titled panel. The trailing
      // Double.MIN_VALUE entries follow the same pattern as the left panel.
      gbl_readPanel.columnWidths = new int[2];
      gbl_readPanel.rowHeights = new int[2];
      gbl_readPanel.columnWeights = new double[]{1.0D, Double.MIN_VALUE};
      gbl_readPanel.rowWeights = new double[]{1.0D, Double.MIN_VALUE};
      readPanel.setLayout(gbl_readPanel);

      this.readContentPanel = new BorderedScrollPane();
      GridBagConstraints gbc_readContent = new GridBagConstraints();
      gbc_readContent.fill = GridBagConstraints.BOTH;
      gbc_readContent.gridx = 0;
      gbc_readContent.gridy = 0;
      readPanel.add(this.readContentPanel, gbc_readContent);

      JPanel burnPanel = new JPanel();
      splitPane.setRightComponent(burnPanel);
      burnPanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Content to Burn"));
      GridBagLayout gbl_burnPanel = new GridBagLayout();
      gbl_burnPanel.columnWidths = new int[2];
      gbl_burnPanel.rowHeights = new int[2];
      gbl_burnPanel.columnWeights = new double[]{1.0D, Double.MIN_VALUE};
      gbl_burnPanel.rowWeights = new double[]{1.0D, Double.MIN_VALUE};
      burnPanel.setLayout(gbl_burnPanel);

      this.burnContentPanel = new BorderedScrollPane();
      GridBagConstraints gbc_burnContent = new GridBagConstraints();
      gbc_burnContent.fill = GridBagConstraints.BOTH;
      gbc_burnContent.gridx = 0;
      gbc_burnContent.gridy = 0;
      burnPanel.add(this.burnContentPanel, gbc_burnContent);

      JPanel buttonPanel = new JPanel();
      GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
      gbc_buttonPanel.fill = GridBagConstraints.BOTH;
      // A gridwidth of 2 spans the button row under both columns.
      gbc_buttonPanel.gridwidth = 2;
      gbc_buttonPanel.gridx = 0;
      gbc_buttonPanel.gridy = 1;
      this.contentPanel.add(buttonPanel, gbc_buttonPanel);
      // The buttons are placed in one horizontal row.
      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

      this.importButton = new HoverIconButton("Import from File");
      buttonPanel.add(this.importButton);

      this.exportButton = new HoverIconButton("Export to file");
      buttonPanel.add(this.exportButton);

      // Two equal glue components share the free width. Import and Export stay left, the Read,
      // Burn, Erase and Verify group sits centred between them, and Connect stays right.
      buttonPanel.add(Box.createHorizontalGlue());

      this.readButton = new HoverIconButton("Read");
      buttonPanel.add(this.readButton);

      this.burnButton = new HoverIconButton("Burn");
      buttonPanel.add(this.burnButton);

      this.eraseButton = new HoverIconButton("Erase");
      buttonPanel.add(this.eraseButton);

      this.verifyEraseCheckBox = new JCheckBox("Verify Erase");
      buttonPanel.add(this.verifyEraseCheckBox);

      buttonPanel.add(Box.createHorizontalGlue());

      this.connectButton = new HoverIconButton("Connect");
      buttonPanel.add(this.connectButton);
   }

   public HoverIconButton getImportButton() {
      return this.importButton;
   }

   public HoverIconButton getExportButton() {
      return this.exportButton;
   }

   public HoverIconButton getReadButton() {
      return this.readButton;
   }

   public HoverIconButton getBurnButton() {
      return this.burnButton;
   }

   public HoverIconButton getEraseButton() {
      return this.eraseButton;
   }

   public JCheckBox getVerifyEraseCheckBox() {
      return this.verifyEraseCheckBox;
   }

   public HoverIconButton getConnectButton() {
      return this.connectButton;
   }

   public RoundedTextField getStartAddressField() {
      return this.startAddressField;
   }

   public RoundedTextField getEndAddressField() {
      return this.endAddressField;
   }

   @Override
   protected void setMemoryTable(JTable table) {
      // When the flag is false, the table becomes readTable and is shown in the read pane. When it
      // is true, the table goes to the OTP panel's content panel with its first column header
      // renamed to "Address", and readTable keeps its previous value. The rename requires the
      // table to have at least one column.
      if(!ProgrammerMain.isFlagK()) {
         this.readTable = table;
         this.showTable(this.readContentPanel, table);
      } else {
         // Show the read content in the OTP panel instead
         OtpPanel otpPanel = ToolboxMain.getPanelContext().getOtpPanel();
         table.getColumnModel().getColumn(0).setHeaderValue("Address");
         otpPanel.getContentPanel().setMemoryTable(table);
      }

   }

   @Override
   protected void setFileTable(JTable table) {
      // Works the same as setBurnTable: the table is stored and shown in the burn pane.
      this.burnTable = table;
      this.showTable(this.burnContentPanel, table);
   }

   @Override
   public void setBurnTable(JTable table) {
      this.burnTable = table;
      this.showTable(this.burnContentPanel, this.burnTable);
   }

   @Override
   public void setReadTable(JTable table) {
      // Unlike setMemoryTable, this ignores the flag and always uses the read pane.
      this.readTable = table;
      this.showTable(this.readContentPanel, this.readTable);
   }

   @Override
   public JTable getReadTable() {
      return this.readTable;
   }

   @Override
   public JTable getBurnTable() {
      return this.burnTable;
   }

   /**
    * Returns the same field as getStartAddressField(). getAddressField() exposes it through
    * ReadBurnTableHolder.
    */
   public RoundedTextField getStartAddressInput() {
      return this.startAddressField;
   }

   public CustomComboBox getFlashSelector() {
      return this.flashSelector;
   }

   public RoundedTextField getSizeField() {
      // No size field is built in this view, so this returns null. getLengthField passes that null
      // on to ReadBurnTableHolder users.
      return null;
   }

   public DescriptionLabel getCheckFlashSizeButton() {
      return this.checkFlashSizeButton;
   }

   @Override
   public JTextField getLengthField() {
      return getSizeField();
   }

   @Override
   public JTextField getAddressField() {
      // Returns the start address field, the same object getStartAddressField returns.
      return getStartAddressInput();
   }
}
