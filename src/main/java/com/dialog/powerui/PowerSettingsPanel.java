/*
 * Builds a fixed Swing form for power and battery estimates: a grid of labelled input fields with
 * unit captions, and under it a results area with two large value labels and a four-column charge
 * table. All widgets are created once, in the constructor through layoutComponents, and the class
 * itself reads no input and computes nothing; subclasses reach every widget through the public
 * getters to fill in values, attach listeners and show results. Subclasses can also add their own
 * rows to the settings grid through addRow, using the row numbers the base layout leaves empty.
 * The outer panel stacks the settings grid on top, a fixed 20-pixel gap, then the results area.
 */
package com.dialog.powerui;

import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.ComponentFactory;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.ImageResource;
import com.ralsanex.widget.PaddedPanel;
import com.ralsanex.widget.RoundedTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

/**
 * Being abstract, it is only ever instantiated through a subclass, and by the time the subclass
 * constructor body runs, every field below has already been created and placed, because the
 * superclass constructor finishes the whole layout first.
 */
public abstract class PowerSettingsPanel extends PaddedPanel {
	
	private static final long serialVersionUID = 1L;
	/**
	 * The input fields from here down are only created and placed in this class; nothing here
	 * reads their text, so parsing and validation are left to whoever obtains them through the
	 * getters.
	 */
	private RoundedTextField codeSizeField;
	private RoundedTextField dataSizeField;
	private RoundedTextField retainCodeCurrentField;
	private RoundedTextField retainDataCurrentField;
	private RoundedTextField advertisingPercentField;
	private RoundedTextField connectionPercentField;
	private RoundedTextField advertisingIntervalField;
	private RoundedTextField connectionIntervalField;
	private RoundedTextField transmittedBytesField;
	private RoundedTextField spiCurrentField;
	private RoundedTextField i2cCurrentField;
	private RoundedTextField batteryCapacityField;
	/**
	 * Results table, built from buildChargeRows and buildTableHeaders; its Active and Sleep cells
	 * start out empty.
	 */
	private JTable table;
	/**
	 * Combo box for the "Copy from" row, created with no items in this class.
	 */
	private CustomComboBox copyFromCombo;
	/**
	 * Large gray italic label in the results area that shows the placeholder text "TEST" until a
	 * caller replaces it.
	 */
	private DescriptionLabel totalCurrentLabel;
	/**
	 * Check box in the "Retain Code" row; it has empty text because its caption comes from a
	 * separate label in column 0.
	 */
	private JCheckBox retainCodeCheckBox;
	/**
	 * The two retain labels sit in the caption column (column 0) of rows 6 and 7 with empty text,
	 * so those rows show no caption until a subclass sets one.
	 */
	private DescriptionLabel retainCodeUnitLabel;
	private DescriptionLabel retainDataUnitLabel;
	/**
	 * Icon button placed above the results table; no action is attached to it here.
	 */
	private HoverIconButton tableIconLabel;
	/**
	 * Kept as a field, unlike the other unit captions, so its "ms" text can be replaced later
	 * through its getter.
	 */
	private DescriptionLabel advertisingIntervalUnitLabel;
	private DescriptionLabel batteryLifetimeLabel;
	private RoundedTextField spiBytesField;
	private RoundedTextField i2cBytesField;
	private RoundedTextField cpuTimeField;
	/**
	 * Both warning labels start empty and red; they reserve a cell to the right of the interval
	 * fields, so setting their text shows a message without changing the layout.
	 */
	private DescriptionLabel connectionIntervalWarning;
	private DescriptionLabel advertisingIntervalWarning;
	/**
	 * Settings grid; held as a field so that addRow can add further rows to it after construction.
	 */
	private JPanel settingsPanel;
	/**
	 * Read once, when the class is initialized, so every panel uses the table header background of
	 * the look and feel active at that moment, and a later change of look and feel does not update
	 * it.
	 */
	private static final Color headerBackground = UIManager.getColor("TableHeader.background");
	/**
	 * Static and mutable, so this single Insets object with a 5-pixel right gap is shared by every
	 * instance and subclass.
	 */
	protected static Insets rightInsets = new Insets(0, 0, 0, 5);
	
	/**
	 * The superclass is set up first, so its content panel exists before layoutComponents adds the
	 * outer panel to it.
	 */
	public PowerSettingsPanel() {
		super();
		layoutComponents();
	}
	
	/**
	 * Lays out the settings fields and the results area of the panel.
	 */
	private void layoutComponents() {
		// Outer container with one column and three rows: settings grid, spacer, results area.
		JPanel outerPanel = new JPanel();
		GridBagConstraints gbc_outerPanel = new GridBagConstraints();
		gbc_outerPanel.anchor = GridBagConstraints.NORTH;
		gbc_outerPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_outerPanel.gridx = 0;
		gbc_outerPanel.gridy = 0;
		// contentPanel is not declared in this class, so it comes from the PaddedPanel superclass
		// chain; the outer panel fills its width and sticks to its top.
		contentPanel.add(outerPanel, gbc_outerPanel);
		GridBagLayout gbl_outerPanel = new GridBagLayout();
		// A minimum width of 400 for the single column; the trailing 0 width and Double.MIN_VALUE
		// weight pad the arrays past the last used column and row.
		gbl_outerPanel.columnWidths = new int[]{400, 0};
		// Row 1 stays empty, so its 20-pixel minimum height acts as the gap between the settings
		// grid and the results area.
		gbl_outerPanel.rowHeights = new int[]{0, 20, 0, 0};
		gbl_outerPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		// Only row 2, the results area, takes extra vertical space, so the settings grid keeps its
		// natural height.
		gbl_outerPanel.rowWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		outerPanel.setLayout(gbl_outerPanel);
		
		settingsPanel = new JPanel();
		GridBagLayout gbl_settingsPanel = new GridBagLayout();
		// Only the last column grows, so captions, fields and units keep fixed minimum widths of
		// 160, 160 and 50 while the warning column and its slack absorb any extra width.
		gbl_settingsPanel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0};
		gbl_settingsPanel.columnWidths = new int[]{160, 160, 50, 120, 0};
		// Declares 27 rows with minimum height 0, so row numbers that hold no component take no
		// space; the gaps at rows 0, 4, 8, 9, 14, 16, 17, 22, 25 and 26 cost nothing until a
		// subclass fills them with addRow.
		gbl_settingsPanel.rowHeights = new int[27];
		settingsPanel.setLayout(gbl_settingsPanel);
		// Each row follows the same pattern: caption anchored WEST in column 0, input filling
		// column 1 horizontally, unit caption in column 2, all with a 5-pixel gap below and to the
		// right.
		DescriptionLabel portsLabel1_1;
		portsLabel1_1 = new DescriptionLabel("Copy from:");
		GridBagConstraints gbc_portsLabel1_1 = new GridBagConstraints();
		gbc_portsLabel1_1.anchor = GridBagConstraints.WEST;
		gbc_portsLabel1_1.insets = new Insets(0, 0, 5, 5);
		gbc_portsLabel1_1.gridx = 0;
		gbc_portsLabel1_1.gridy = 1;
		settingsPanel.add(portsLabel1_1, gbc_portsLabel1_1);
		
		// The first filled row is row 1, so row 0 is free above "Copy from".
		copyFromCombo = new CustomComboBox();
		GridBagConstraints gbc_copyFromCombo = new GridBagConstraints();
		gbc_copyFromCombo.fill = GridBagConstraints.HORIZONTAL;
		gbc_copyFromCombo.insets = new Insets(0, 0, 5, 5);
		gbc_copyFromCombo.gridx = 1;
		gbc_copyFromCombo.gridy = 1;
		settingsPanel.add(copyFromCombo, gbc_copyFromCombo);
		
		DescriptionLabel applicationCodeSize;
		applicationCodeSize = new DescriptionLabel("Application Code Size:");
		
		GridBagConstraints gbc_applicationCodeSize = new GridBagConstraints();
		gbc_applicationCodeSize.anchor = GridBagConstraints.WEST;
		gbc_applicationCodeSize.insets = new Insets(0, 0, 5, 5);
		gbc_applicationCodeSize.gridx = 0;
		gbc_applicationCodeSize.gridy = 2;
		settingsPanel.add(applicationCodeSize, gbc_applicationCodeSize);
		
		codeSizeField = new RoundedTextField();
		GridBagConstraints gbc_textField_9 = new GridBagConstraints();
		gbc_textField_9.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_9.insets = new Insets(0, 0, 5, 5);
		gbc_textField_9.gridx = 1;
		gbc_textField_9.gridy = 2;
		settingsPanel.add(codeSizeField, gbc_textField_9);
		codeSizeField.setColumns(10);
		
		DescriptionLabel kbytes = new DescriptionLabel("KBytes");
		GridBagConstraints gbc_kbytes = new GridBagConstraints();
		gbc_kbytes.anchor = GridBagConstraints.WEST;
		gbc_kbytes.insets = new Insets(0, 0, 5, 5);
		gbc_kbytes.gridx = 2;
		gbc_kbytes.gridy = 2;
		settingsPanel.add(kbytes, gbc_kbytes);
		
		DescriptionLabel applicationDataSize = new DescriptionLabel("Application Data Size (to be retained):");
		GridBagConstraints gbc_applicationDataSize = new GridBagConstraints();
		gbc_applicationDataSize.anchor = GridBagConstraints.WEST;
		gbc_applicationDataSize.insets = new Insets(0, 0, 5, 5);
		gbc_applicationDataSize.gridx = 0;
		gbc_applicationDataSize.gridy = 3;
		settingsPanel.add(applicationDataSize, gbc_applicationDataSize);
		
		dataSizeField = new RoundedTextField();
		dataSizeField.setColumns(10);
		GridBagConstraints gbc_textField_10 = new GridBagConstraints();
		gbc_textField_10.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_10.insets = new Insets(0, 0, 5, 5);
		gbc_textField_10.gridx = 1;
		gbc_textField_10.gridy = 3;
		settingsPanel.add(dataSizeField, gbc_textField_10);
		
		DescriptionLabel kbytes_1 = new DescriptionLabel("KBytes");
		GridBagConstraints gbc_kbytes_1 = new GridBagConstraints();
		gbc_kbytes_1.anchor = GridBagConstraints.WEST;
		gbc_kbytes_1.insets = new Insets(0, 0, 5, 5);
		gbc_kbytes_1.gridx = 2;
		gbc_kbytes_1.gridy = 3;
		settingsPanel.add(kbytes_1, gbc_kbytes_1);
		
		// Row 4 is skipped here, which leaves a free slot between the size rows and the retain
		// rows.
		DescriptionLabel retainCode = new DescriptionLabel("Retain Code:");
		GridBagConstraints gbc_retainCode = new GridBagConstraints();
		gbc_retainCode.anchor = GridBagConstraints.WEST;
		gbc_retainCode.insets = new Insets(0, 0, 5, 5);
		gbc_retainCode.gridx = 0;
		gbc_retainCode.gridy = 5;
		settingsPanel.add(retainCode, gbc_retainCode);
		
		// Anchored WEST without horizontal fill, so the check box keeps its own size at the left
		// of the input column instead of stretching like the text fields.
		retainCodeCheckBox = new JCheckBox("");
		GridBagConstraints gbc_retainCodeCheckBox = new GridBagConstraints();
		gbc_retainCodeCheckBox.anchor = GridBagConstraints.WEST;
		gbc_retainCodeCheckBox.insets = new Insets(0, 0, 5, 5);
		gbc_retainCodeCheckBox.gridx = 1;
		gbc_retainCodeCheckBox.gridy = 5;
		settingsPanel.add(retainCodeCheckBox, gbc_retainCodeCheckBox);
		
		// Placed in column 0 of row 6, which puts it in the caption column with empty text; the uA
		// caption for this row is the separate label in column 2.
		retainCodeUnitLabel = new DescriptionLabel("");
		GridBagConstraints gbc_retainCodeCurrent = new GridBagConstraints();
		gbc_retainCodeCurrent.anchor = GridBagConstraints.WEST;
		gbc_retainCodeCurrent.insets = new Insets(0, 0, 5, 5);
		gbc_retainCodeCurrent.gridx = 0;
		gbc_retainCodeCurrent.gridy = 6;
		settingsPanel.add(retainCodeUnitLabel, gbc_retainCodeCurrent);
		
		retainCodeCurrentField = new RoundedTextField();
		retainCodeCurrentField.setColumns(10);
		GridBagConstraints gbc_textField_1 = new GridBagConstraints();
		gbc_textField_1.insets = new Insets(0, 0, 5, 5);
		gbc_textField_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_1.gridx = 1;
		gbc_textField_1.gridy = 6;
		settingsPanel.add(retainCodeCurrentField, gbc_textField_1);
		
		DescriptionLabel current = new DescriptionLabel("uA");
		GridBagConstraints gbc_current = new GridBagConstraints();
		gbc_current.anchor = GridBagConstraints.WEST;
		gbc_current.insets = new Insets(0, 0, 5, 5);
		gbc_current.gridx = 2;
		gbc_current.gridy = 6;
		settingsPanel.add(current, gbc_current);
		
		// Same arrangement as the row above, for row 7: empty caption-column label, then a field
		// and a uA caption.
		retainDataUnitLabel = new DescriptionLabel("");
		GridBagConstraints gbc_retainDataCurrentShow = new GridBagConstraints();
		gbc_retainDataCurrentShow.anchor = GridBagConstraints.WEST;
		gbc_retainDataCurrentShow.insets = new Insets(0, 0, 5, 5);
		gbc_retainDataCurrentShow.gridx = 0;
		gbc_retainDataCurrentShow.gridy = 7;
		settingsPanel.add(retainDataUnitLabel, gbc_retainDataCurrentShow);
		
		retainDataCurrentField = new RoundedTextField();
		retainDataCurrentField.setColumns(10);
		GridBagConstraints gbc_retainDataCurrent = new GridBagConstraints();
		gbc_retainDataCurrent.insets = new Insets(0, 0, 5, 5);
		gbc_retainDataCurrent.fill = GridBagConstraints.HORIZONTAL;
		gbc_retainDataCurrent.gridx = 1;
		gbc_retainDataCurrent.gridy = 7;
		settingsPanel.add(retainDataCurrentField, gbc_retainDataCurrent);
		
		DescriptionLabel current_1 = new DescriptionLabel("uA");
		GridBagConstraints gbc_current_1 = new GridBagConstraints();
		gbc_current_1.anchor = GridBagConstraints.WEST;
		gbc_current_1.insets = new Insets(0, 0, 5, 5);
		gbc_current_1.gridx = 2;
		gbc_current_1.gridy = 7;
		settingsPanel.add(current_1, gbc_current_1);
		
		// Rows 8 and 9 are skipped, so the percentage rows start at row 10.
		DescriptionLabel percentOfAdvertise = new DescriptionLabel("% of lifetime spent in Advertising:");
		GridBagConstraints gbc_percentOfAdvertise = new GridBagConstraints();
		gbc_percentOfAdvertise.anchor = GridBagConstraints.WEST;
		gbc_percentOfAdvertise.insets = new Insets(0, 0, 5, 5);
		gbc_percentOfAdvertise.gridx = 0;
		gbc_percentOfAdvertise.gridy = 10;
		settingsPanel.add(percentOfAdvertise, gbc_percentOfAdvertise);
		
		advertisingPercentField = new RoundedTextField();
		// The getter is called right after the assignment above, so it returns the new field
		// rather than null.
		getAdvertisingPercentField().setColumns(10);
		GridBagConstraints gbc_textField_3 = new GridBagConstraints();
		gbc_textField_3.insets = new Insets(0, 0, 5, 5);
		gbc_textField_3.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_3.gridx = 1;
		gbc_textField_3.gridy = 10;
		settingsPanel.add(getAdvertisingPercentField(), gbc_textField_3);
		
		DescriptionLabel percent = new DescriptionLabel("%");
		GridBagConstraints gbc_percent = new GridBagConstraints();
		gbc_percent.anchor = GridBagConstraints.WEST;
		gbc_percent.insets = new Insets(0, 0, 5, 5);
		gbc_percent.gridx = 2;
		gbc_percent.gridy = 10;
		settingsPanel.add(percent, gbc_percent);
		
		DescriptionLabel percentOfConnection = new DescriptionLabel("% of lifetime spent in Connection:");
		GridBagConstraints gbc_percentOfConnection = new GridBagConstraints();
		gbc_percentOfConnection.anchor = GridBagConstraints.WEST;
		gbc_percentOfConnection.insets = new Insets(0, 0, 5, 5);
		gbc_percentOfConnection.gridx = 0;
		gbc_percentOfConnection.gridy = 11;
		settingsPanel.add(percentOfConnection, gbc_percentOfConnection);
		
		connectionPercentField = new RoundedTextField();
		getConnectionPercentField().setColumns(10);
		GridBagConstraints gbc_textField_4 = new GridBagConstraints();
		gbc_textField_4.insets = new Insets(0, 0, 5, 5);
		gbc_textField_4.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_4.gridx = 1;
		gbc_textField_4.gridy = 11;
		settingsPanel.add(getConnectionPercentField(), gbc_textField_4);
		
		DescriptionLabel percent_1 = new DescriptionLabel("%");
		GridBagConstraints gbc_percent_1 = new GridBagConstraints();
		gbc_percent_1.anchor = GridBagConstraints.WEST;
		gbc_percent_1.insets = new Insets(0, 0, 5, 5);
		gbc_percent_1.gridx = 2;
		gbc_percent_1.gridy = 11;
		settingsPanel.add(percent_1, gbc_percent_1);
		
		DescriptionLabel advertisingEvery = new DescriptionLabel("Advertising every:");
		GridBagConstraints gbc_advertisingEvery = new GridBagConstraints();
		gbc_advertisingEvery.anchor = GridBagConstraints.WEST;
		gbc_advertisingEvery.insets = new Insets(0, 0, 5, 5);
		gbc_advertisingEvery.gridx = 0;
		gbc_advertisingEvery.gridy = 12;
		settingsPanel.add(advertisingEvery, gbc_advertisingEvery);
		
		advertisingIntervalField = new RoundedTextField();
		advertisingIntervalField.setColumns(10);
		GridBagConstraints gbc_textField_5 = new GridBagConstraints();
		gbc_textField_5.insets = new Insets(0, 0, 5, 5);
		gbc_textField_5.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_5.gridx = 1;
		gbc_textField_5.gridy = 12;
		settingsPanel.add(advertisingIntervalField, gbc_textField_5);
		
		advertisingIntervalUnitLabel = new DescriptionLabel("ms");
		GridBagConstraints gbc_ms1 = new GridBagConstraints();
		gbc_ms1.anchor = GridBagConstraints.WEST;
		gbc_ms1.insets = new Insets(0, 0, 5, 5);
		gbc_ms1.gridx = 2;
		gbc_ms1.gridy = 12;
		settingsPanel.add(advertisingIntervalUnitLabel, gbc_ms1);
		
		// Spans columns 3 and 4 and fills horizontally with a 15-pixel left inset, so a long
		// message can use all the width to the right of the field.
		advertisingIntervalWarning = new DescriptionLabel("");
		advertisingIntervalWarning.setForeground(Color.RED);
		GridBagConstraints gbc_advertisingIntervalWarning = new GridBagConstraints();
		gbc_advertisingIntervalWarning.fill = GridBagConstraints.HORIZONTAL;
		gbc_advertisingIntervalWarning.insets = new Insets(0, 15, 5, 0);
		gbc_advertisingIntervalWarning.gridx = 3;
		gbc_advertisingIntervalWarning.gridy = 12;
		gbc_advertisingIntervalWarning.gridwidth = 2;
		settingsPanel.add(advertisingIntervalWarning, gbc_advertisingIntervalWarning);
		
		DescriptionLabel connectionInterval = new DescriptionLabel("Connection Interval:");
		GridBagConstraints gbc_connectionInterval = new GridBagConstraints();
		gbc_connectionInterval.anchor = GridBagConstraints.WEST;
		gbc_connectionInterval.insets = new Insets(0, 0, 5, 5);
		gbc_connectionInterval.gridx = 0;
		gbc_connectionInterval.gridy = 13;
		settingsPanel.add(connectionInterval, gbc_connectionInterval);
		
		connectionIntervalField = new RoundedTextField();
		connectionIntervalField.setColumns(10);
		GridBagConstraints gbc_textField_6 = new GridBagConstraints();
		gbc_textField_6.insets = new Insets(0, 0, 5, 5);
		gbc_textField_6.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_6.gridx = 1;
		gbc_textField_6.gridy = 13;
		settingsPanel.add(connectionIntervalField, gbc_textField_6);
		
		DescriptionLabel ms2 = new DescriptionLabel("ms");
		GridBagConstraints gbc_ms2 = new GridBagConstraints();
		gbc_ms2.anchor = GridBagConstraints.WEST;
		gbc_ms2.insets = new Insets(0, 0, 5, 5);
		gbc_ms2.gridx = 2;
		gbc_ms2.gridy = 13;
		settingsPanel.add(ms2, gbc_ms2);
		
		// Unlike the advertising warning, this one is anchored WEST without fill and is indented
		// by 30 pixels, so the two warnings do not line up on their left edges.
		connectionIntervalWarning = new DescriptionLabel("");
		connectionIntervalWarning.setForeground(Color.RED);
		GridBagConstraints gbc_connectionIntervalWarning = new GridBagConstraints();
		gbc_connectionIntervalWarning.anchor = GridBagConstraints.WEST;
		gbc_connectionIntervalWarning.insets = new Insets(0, 30, 5, 5);
		gbc_connectionIntervalWarning.gridx = 3;
		gbc_connectionIntervalWarning.gridy = 13;
		gbc_connectionIntervalWarning.gridwidth = 2;
		settingsPanel.add(connectionIntervalWarning, gbc_connectionIntervalWarning);
		
		// Row 14 is skipped before this row.
		DescriptionLabel transmittedBytesOn = new DescriptionLabel("Transmitted Bytes on Connection:");
		GridBagConstraints gbc_transmittedBytesOn = new GridBagConstraints();
		gbc_transmittedBytesOn.anchor = GridBagConstraints.WEST;
		gbc_transmittedBytesOn.insets = new Insets(0, 0, 5, 5);
		gbc_transmittedBytesOn.gridx = 0;
		gbc_transmittedBytesOn.gridy = 15;
		settingsPanel.add(transmittedBytesOn, gbc_transmittedBytesOn);
		
		transmittedBytesField = new RoundedTextField();
		transmittedBytesField.setColumns(10);
		GridBagConstraints gbc_textField_7 = new GridBagConstraints();
		gbc_textField_7.insets = new Insets(0, 0, 5, 5);
		gbc_textField_7.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_7.gridx = 1;
		gbc_textField_7.gridy = 15;
		settingsPanel.add(transmittedBytesField, gbc_textField_7);
		
		DescriptionLabel bytes = new DescriptionLabel("Bytes");
		GridBagConstraints gbc_bytes = new GridBagConstraints();
		gbc_bytes.anchor = GridBagConstraints.WEST;
		gbc_bytes.insets = new Insets(0, 0, 5, 5);
		gbc_bytes.gridx = 2;
		gbc_bytes.gridy = 15;
		settingsPanel.add(bytes, gbc_bytes);
		
		// Rows 16 and 17 are skipped, leaving two free rows before the SPI and I2C rows.
		DescriptionLabel spiTransaction = new DescriptionLabel("SPI Transaction @2MHz:");
		GridBagConstraints gbc_spiTransaction = new GridBagConstraints();
		gbc_spiTransaction.anchor = GridBagConstraints.WEST;
		gbc_spiTransaction.insets = new Insets(0, 0, 5, 5);
		gbc_spiTransaction.gridx = 0;
		gbc_spiTransaction.gridy = 18;
		settingsPanel.add(spiTransaction, gbc_spiTransaction);
		
		// spiBytesField, i2cBytesField and cpuTimeField have their text explicitly set to null
		// right after creation; the other fields are left as constructed.
		spiBytesField = new RoundedTextField();
		spiBytesField.setText((String) null);
		spiBytesField.setColumns(10);
		GridBagConstraints gbc_spiBytesField = new GridBagConstraints();
		gbc_spiBytesField.insets = new Insets(0, 0, 5, 5);
		gbc_spiBytesField.fill = GridBagConstraints.HORIZONTAL;
		gbc_spiBytesField.gridx = 1;
		gbc_spiBytesField.gridy = 18;
		settingsPanel.add(spiBytesField, gbc_spiBytesField);
		
		// The column 2 caption for this row is a whole phrase rather than a unit, so it runs past
		// the 50-pixel minimum width and widens column 2 for every row.
		DescriptionLabel bytesEveryConnection = new DescriptionLabel("Bytes every Connection Interval");
		GridBagConstraints gbc_bytesEveryConnection = new GridBagConstraints();
		gbc_bytesEveryConnection.anchor = GridBagConstraints.WEST;
		gbc_bytesEveryConnection.insets = new Insets(0, 0, 5, 5);
		gbc_bytesEveryConnection.gridx = 2;
		gbc_bytesEveryConnection.gridy = 18;
		settingsPanel.add(bytesEveryConnection, gbc_bytesEveryConnection);
		
		DescriptionLabel i2cTransaction = new DescriptionLabel("I2C Transaction @100KHz:");
		GridBagConstraints gbc_i2cTransaction = new GridBagConstraints();
		gbc_i2cTransaction.anchor = GridBagConstraints.WEST;
		gbc_i2cTransaction.insets = new Insets(0, 0, 5, 5);
		gbc_i2cTransaction.gridx = 0;
		gbc_i2cTransaction.gridy = 19;
		settingsPanel.add(i2cTransaction, gbc_i2cTransaction);
		
		i2cBytesField = new RoundedTextField();
		i2cBytesField.setText((String) null);
		i2cBytesField.setColumns(10);
		GridBagConstraints gbc_i2cBytesField = new GridBagConstraints();
		gbc_i2cBytesField.insets = new Insets(0, 0, 5, 5);
		gbc_i2cBytesField.fill = GridBagConstraints.HORIZONTAL;
		gbc_i2cBytesField.gridx = 1;
		gbc_i2cBytesField.gridy = 19;
		settingsPanel.add(i2cBytesField, gbc_i2cBytesField);
		
		DescriptionLabel bytesEveryConnection2 = new DescriptionLabel("Bytes every Connection Interval");
		GridBagConstraints gbc_bytesEveryConnection2 = new GridBagConstraints();
		gbc_bytesEveryConnection2.anchor = GridBagConstraints.WEST;
		gbc_bytesEveryConnection2.insets = new Insets(0, 0, 5, 5);
		gbc_bytesEveryConnection2.gridx = 2;
		gbc_bytesEveryConnection2.gridy = 19;
		settingsPanel.add(bytesEveryConnection2, gbc_bytesEveryConnection2);
		
		DescriptionLabel spiExternalComponent = new DescriptionLabel("SPI External Component Current:");
		GridBagConstraints gbc_spiExternalComponent = new GridBagConstraints();
		gbc_spiExternalComponent.anchor = GridBagConstraints.WEST;
		gbc_spiExternalComponent.insets = new Insets(0, 0, 5, 5);
		gbc_spiExternalComponent.gridx = 0;
		gbc_spiExternalComponent.gridy = 20;
		settingsPanel.add(spiExternalComponent, gbc_spiExternalComponent);
		
		spiCurrentField = new RoundedTextField();
		spiCurrentField.setColumns(10);
		GridBagConstraints gbc_spiCurrentField = new GridBagConstraints();
		gbc_spiCurrentField.insets = new Insets(0, 0, 5, 5);
		gbc_spiCurrentField.fill = GridBagConstraints.HORIZONTAL;
		gbc_spiCurrentField.gridx = 1;
		gbc_spiCurrentField.gridy = 20;
		settingsPanel.add(spiCurrentField, gbc_spiCurrentField);
		
		DescriptionLabel mA = new DescriptionLabel("mA");
		GridBagConstraints gbc_mA = new GridBagConstraints();
		gbc_mA.anchor = GridBagConstraints.WEST;
		gbc_mA.insets = new Insets(0, 0, 5, 5);
		gbc_mA.gridx = 2;
		gbc_mA.gridy = 20;
		settingsPanel.add(mA, gbc_mA);
		
		DescriptionLabel i2cExternalComponent = new DescriptionLabel("I2C External Component Current:");
		GridBagConstraints gbc_i2cExternalComponent = new GridBagConstraints();
		gbc_i2cExternalComponent.anchor = GridBagConstraints.WEST;
		gbc_i2cExternalComponent.insets = new Insets(0, 0, 5, 5);
		gbc_i2cExternalComponent.gridx = 0;
		gbc_i2cExternalComponent.gridy = 21;
		settingsPanel.add(i2cExternalComponent, gbc_i2cExternalComponent);
		
		i2cCurrentField = new RoundedTextField();
		i2cCurrentField.setColumns(10);
		GridBagConstraints gbc_i2cCurrentField = new GridBagConstraints();
		gbc_i2cCurrentField.insets = new Insets(0, 0, 5, 5);
		gbc_i2cCurrentField.fill = GridBagConstraints.HORIZONTAL;
		gbc_i2cCurrentField.gridx = 1;
		gbc_i2cCurrentField.gridy = 21;
		settingsPanel.add(i2cCurrentField, gbc_i2cCurrentField);
		
		DescriptionLabel ma1 = new DescriptionLabel("mA");
		GridBagConstraints gbc_ma1 = new GridBagConstraints();
		gbc_ma1.anchor = GridBagConstraints.WEST;
		gbc_ma1.insets = new Insets(0, 0, 5, 5);
		gbc_ma1.gridx = 2;
		gbc_ma1.gridy = 21;
		settingsPanel.add(ma1, gbc_ma1);
		
		// Row 22 is skipped before the CPU time row.
		DescriptionLabel cpuExtraProcessingTime = new DescriptionLabel("CPU extra processing time:");
		GridBagConstraints gbc_cpuExtraProcessingTime = new GridBagConstraints();
		gbc_cpuExtraProcessingTime.anchor = GridBagConstraints.WEST;
		gbc_cpuExtraProcessingTime.insets = new Insets(0, 0, 5, 5);
		gbc_cpuExtraProcessingTime.gridx = 0;
		gbc_cpuExtraProcessingTime.gridy = 23;
		settingsPanel.add(cpuExtraProcessingTime, gbc_cpuExtraProcessingTime);
		
		cpuTimeField = new RoundedTextField();
		cpuTimeField.setText((String) null);
		cpuTimeField.setColumns(10);
		GridBagConstraints gbc_cpuTimeField = new GridBagConstraints();
		gbc_cpuTimeField.insets = new Insets(0, 0, 5, 5);
		gbc_cpuTimeField.fill = GridBagConstraints.HORIZONTAL;
		gbc_cpuTimeField.gridx = 1;
		gbc_cpuTimeField.gridy = 23;
		settingsPanel.add(cpuTimeField, gbc_cpuTimeField);
		
		DescriptionLabel msEveryConnection = new DescriptionLabel("ms every Connection Interval");
		GridBagConstraints gbc_msEveryConnection = new GridBagConstraints();
		gbc_msEveryConnection.anchor = GridBagConstraints.WEST;
		gbc_msEveryConnection.insets = new Insets(0, 0, 5, 5);
		gbc_msEveryConnection.gridx = 2;
		gbc_msEveryConnection.gridy = 23;
		settingsPanel.add(msEveryConnection, gbc_msEveryConnection);
		
		// Row 24 is the last row filled here; rows 25 and 26 stay free for subclasses.
		DescriptionLabel batteryCapacity = new DescriptionLabel("Battery Capacity (Coin cell):");
		GridBagConstraints gbc_batteryCapacity = new GridBagConstraints();
		gbc_batteryCapacity.anchor = GridBagConstraints.WEST;
		gbc_batteryCapacity.insets = new Insets(0, 0, 5, 5);
		gbc_batteryCapacity.gridx = 0;
		gbc_batteryCapacity.gridy = 24;
		settingsPanel.add(batteryCapacity, gbc_batteryCapacity);
		
		batteryCapacityField = new RoundedTextField();
		batteryCapacityField.setColumns(10);
		GridBagConstraints gbc_batteryCapacityField = new GridBagConstraints();
		gbc_batteryCapacityField.insets = new Insets(0, 0, 5, 5);
		gbc_batteryCapacityField.fill = GridBagConstraints.HORIZONTAL;
		gbc_batteryCapacityField.gridx = 1;
		gbc_batteryCapacityField.gridy = 24;
		settingsPanel.add(batteryCapacityField, gbc_batteryCapacityField);
		
		DescriptionLabel mahm = new DescriptionLabel("mAh");
		GridBagConstraints gbc_mahm = new GridBagConstraints();
		gbc_mahm.anchor = GridBagConstraints.WEST;
		gbc_mahm.insets = new Insets(0, 0, 5, 5);
		gbc_mahm.gridx = 2;
		gbc_mahm.gridy = 24;
		settingsPanel.add(mahm, gbc_mahm);
		// The finished settings grid goes into row 0 of the outer panel, anchored to the top and
		// stretched to its width.
		GridBagConstraints gbc_settingsPanel = new GridBagConstraints();
		gbc_settingsPanel.anchor = GridBagConstraints.NORTH;
		gbc_settingsPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_settingsPanel.insets = new Insets(0, 0, 5, 0);
		gbc_settingsPanel.gridx = 0;
		gbc_settingsPanel.gridy = 0;
		outerPanel.add(settingsPanel, gbc_settingsPanel);
		
		// Three columns: value labels in column 0, a 20-pixel gap in column 1 and the table in
		// column 2, which takes all extra width. Row 0 holds the icon button, rows 1 and 2 the
		// lifetime header and value, rows 4 and 5 the average current header and value.
		JPanel resultsPanel = new JPanel();
		GridBagLayout gbl_resultsPanel = new GridBagLayout();
		gbl_resultsPanel.columnWidths = new int[]{0, 20, 0};
		gbl_resultsPanel.rowHeights = new int[]{0, 0, 20, 0, 0, 0, 0};
		gbl_resultsPanel.columnWeights = new double[]{0.0, 0.0, 1.0};
		gbl_resultsPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		resultsPanel.setLayout(gbl_resultsPanel);
		
		// The header strip uses the table header background so that it matches the look of the
		// table next to it.
		JPanel lifetimeHeaderPanel = new JPanel();
		lifetimeHeaderPanel.setBackground(headerBackground);
		
		DescriptionLabel lblLifetime = new DescriptionLabel("Battery Estimated Lifetime");
		
		lifetimeHeaderPanel.add(lblLifetime);
		// The white text and the table header font make this caption read like a column header
		// above the value box.
		lblLifetime.setFont(UIManager.getFont("TableHeader.font"));
		lblLifetime.setBackground(Color.WHITE);
		lblLifetime.setForeground(Color.WHITE);
		lblLifetime.setHorizontalAlignment(SwingConstants.CENTER);
		
		GridBagConstraints gbc_lifetimeHeaderPanel = new GridBagConstraints();
		gbc_lifetimeHeaderPanel.anchor = GridBagConstraints.NORTH;
		gbc_lifetimeHeaderPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_lifetimeHeaderPanel.insets = new Insets(0, 0, 5, 5);
		gbc_lifetimeHeaderPanel.gridx = 0;
		gbc_lifetimeHeaderPanel.gridy = 1;
		resultsPanel.add(lifetimeHeaderPanel, gbc_lifetimeHeaderPanel);
		
		// White box with a black line border; BorderLayout lets the value label fill the whole box
		// so that its centered text stays in the middle.
		JPanel panelLifetimeValue = new JPanel();
		panelLifetimeValue.setBackground(Color.WHITE);
		panelLifetimeValue.setBorder(new LineBorder(new Color(0, 0, 0)));
		panelLifetimeValue.setLayout(new BorderLayout(0, 0));
		
		// "TEST" is the initial text, shown until the lifetime is set through
		// getBatteryLifetimeLabel.
		batteryLifetimeLabel = new DescriptionLabel("TEST");
		batteryLifetimeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		batteryLifetimeLabel.setForeground(Color.GRAY);
		// The font is taken from the look and feel's "defaultFont" entry, then made italic and
		// resized to 26 points.
		batteryLifetimeLabel.setFont(UIManager.getFont("defaultFont").deriveFont(Font.ITALIC).deriveFont(26f));
		panelLifetimeValue.add(batteryLifetimeLabel);
		GridBagConstraints gbc_panelLifetimeValue = new GridBagConstraints();
		gbc_panelLifetimeValue.anchor = GridBagConstraints.NORTH;
		gbc_panelLifetimeValue.fill = GridBagConstraints.HORIZONTAL;
		gbc_panelLifetimeValue.insets = new Insets(0, 0, 5, 5);
		gbc_panelLifetimeValue.gridx = 0;
		gbc_panelLifetimeValue.gridy = 2;
		resultsPanel.add(panelLifetimeValue, gbc_panelLifetimeValue);
		
		// Second header strip, built the same way as the lifetime header, placed in row 4; row 3
		// is left empty between the two blocks.
		JPanel panelTotalAverage = new JPanel();
		panelTotalAverage.setBackground(headerBackground);
		DescriptionLabel lblTotalAverageCurrent = new DescriptionLabel("Total Average Current");
		lblTotalAverageCurrent.setFont(UIManager.getFont("TableHeader.font"));
		lblTotalAverageCurrent.setHorizontalAlignment(SwingConstants.CENTER);
		lblTotalAverageCurrent.setForeground(Color.WHITE);
		lblTotalAverageCurrent.setBackground(Color.WHITE);
		panelTotalAverage.add(lblTotalAverageCurrent);
		GridBagConstraints gbc_panelTotalAverage = new GridBagConstraints();
		gbc_panelTotalAverage.anchor = GridBagConstraints.NORTH;
		gbc_panelTotalAverage.fill = GridBagConstraints.HORIZONTAL;
		gbc_panelTotalAverage.insets = new Insets(0, 0, 5, 5);
		gbc_panelTotalAverage.gridx = 0;
		gbc_panelTotalAverage.gridy = 4;
		resultsPanel.add(panelTotalAverage, gbc_panelTotalAverage);
		
		JPanel panelAverageValue = new JPanel();
		panelAverageValue.setBorder(new LineBorder(new Color(0, 0, 0)));
		panelAverageValue.setBackground(Color.WHITE);
		panelAverageValue.setLayout(new BorderLayout(0, 0));
		// Also starts as "TEST"; it has the same style as the lifetime value and is added at
		// CENTER.
		totalCurrentLabel = new DescriptionLabel("TEST");
		totalCurrentLabel.setForeground(Color.GRAY);
		totalCurrentLabel.setFont(UIManager.getFont("defaultFont").deriveFont(Font.ITALIC).deriveFont(26f));
		panelAverageValue.add(totalCurrentLabel, BorderLayout.CENTER);
		totalCurrentLabel.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_panelAverageValue = new GridBagConstraints();
		gbc_panelAverageValue.anchor = GridBagConstraints.NORTH;
		gbc_panelAverageValue.fill = GridBagConstraints.HORIZONTAL;
		// Unlike the boxes above it, there is no bottom inset, because this is the last row of the
		// results area.
		gbc_panelAverageValue.insets = new Insets(0, 0, 0, 5);
		gbc_panelAverageValue.gridx = 0;
		gbc_panelAverageValue.gridy = 5;
		resultsPanel.add(panelAverageValue, gbc_panelAverageValue);
		
		// Button from the widget factory, spanning columns 1 and 2 of row 0 and anchored WEST, so
		// the icon sits above the left edge of the table.
		tableIconLabel = ComponentFactory.createButton();
		// The icon is scaled to 25 by 25 pixels.
		tableIconLabel.setIcon(ImageResource.TableInformation.getScaledIcon(25, 25));
		GridBagConstraints gbc_tableIconLabel = new GridBagConstraints();
		gbc_tableIconLabel.anchor = GridBagConstraints.WEST;
		gbc_tableIconLabel.fill = GridBagConstraints.VERTICAL;
		gbc_tableIconLabel.insets = new Insets(0, 0, 5, 0);
		gbc_tableIconLabel.gridwidth = 2;
		gbc_tableIconLabel.gridx = 1;
		gbc_tableIconLabel.gridy = 0;
		resultsPanel.add(tableIconLabel, gbc_tableIconLabel);
		
		final BorderedScrollPane scrollPane = new BorderedScrollPane();
		
		// The table gets this panel as well as the five rows and four headers built below; the row
		// count used for sizing comes from these rows.
		table = new NonEditableTable(this, buildChargeRows(), buildTableHeaders());
		table.setBorder(BorderFactory.createLineBorder(UIManager.getColor("Table.gridColor")));
		scrollPane.setViewportView(table);
		// Sizes the scroll pane to show every row without scrolling: the height is row count times
		// the look-and-feel row height, plus the header height, plus 5. For example, 5 rows at 20
		// pixels with a 25-pixel header give 100 + 25 + 5 = 130 pixels.
		scrollPane.setPreferredSize(new Dimension(table.getPreferredSize().width, (table.getRowCount() * UIManager.getInt("Table.rowHeight")) + UIManager.getInt("TableHeader.height") + 5));
		GridBagConstraints gbc_tableLabel = new GridBagConstraints();
		gbc_tableLabel.fill = GridBagConstraints.BOTH;
		// Spans rows 1 to 6, so the table stands beside both value blocks and fills BOTH ways
		// within that area.
		gbc_tableLabel.gridheight = 6;
		gbc_tableLabel.gridx = 2;
		gbc_tableLabel.gridy = 1;
		resultsPanel.add(scrollPane, gbc_tableLabel);
		// The results area goes into row 2 of the outer panel, the only row with vertical weight.
		GridBagConstraints gbc_resultsPanel = new GridBagConstraints();
		gbc_resultsPanel.anchor = GridBagConstraints.NORTH;
		gbc_resultsPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_resultsPanel.gridx = 0;
		gbc_resultsPanel.gridy = 2;
		outerPanel.add(resultsPanel, gbc_resultsPanel);
	}
	
	/**
	 * Five rows, each with a caption, then null in the Active and Sleep columns, then the unit, in
	 * the same order as the four headers from buildTableHeaders. Charge rows are in uC, current
	 * rows in uA.
	 */
	private String[][] buildChargeRows() {
		String [][] ret= new String [5][];
		ret[0] = new String[] {"Advertising Charge per minute",null,null,"uC"};
		ret[1] = new String[] {"Connection Charge per minute",null,null,"uC"};
		ret[2] = new String[] {"Advertising Average Current",null,null,"uA"};
		ret[3] = new String[] {"Connection Average Current",null,null,"uA"};
		ret[4] = new String[] {"Average Current",null,null,"uA"};
		return ret;
	}
	
	/**
	 * Lets a subclass put caption, input and unit in a free row of the settings grid, in the columns the other rows use.
	 */
	protected void addRow(int row, DescriptionLabel caption, JComponent input, String unit) {
		// The caption gets the same WEST anchor and insets as the built-in rows. The row passed in
		// should be one the layout leaves empty (for example 4 or 25), because a row that is
		// already used would put two components in the same cell.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 5, 5);
		gbc.gridy = row;
		gbc.gridx = 0;
		getSettingsPanel().add(caption, gbc);
		// Each cell works on a clone, so it starts from the previous cell's anchor, insets and row
		// and changes only the column and fill.
		gbc = (GridBagConstraints) gbc.clone();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		getSettingsPanel().add(input, gbc);
		gbc = (GridBagConstraints) gbc.clone();
		// Turns off the horizontal fill copied from the input cell, so the unit caption keeps its
		// natural width.
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 2;
		// The unit label is created here and not stored, so its text cannot be changed after the
		// row is added.
		getSettingsPanel().add(new DescriptionLabel(unit), gbc);
	}

	/**
	 * The first header is only spaces, so the caption column has no visible title; the other three
	 * head the Active, Sleep and Unit columns that buildChargeRows fills.
	 */
	private String[] buildTableHeaders() {
		return new String[] { "         ", "Active", "Sleep", "Unit"};
	}
	
	/**
	 * Returns the widget itself rather than its value, so callers read and write the field
	 * directly.
	 */
	public RoundedTextField getConnectionPercentField() {
		return connectionPercentField;
	}

	public RoundedTextField getAdvertisingPercentField() {
		return advertisingPercentField;
	}
	
	/**
	 * addRow adds through this getter, so it only works after layoutComponents has assigned the
	 * grid, which happens during construction.
	 */
	public JPanel getSettingsPanel() {
		return settingsPanel;
	}
	
	public RoundedTextField getCodeSizeField() {
		return codeSizeField;
	}

	public RoundedTextField getDataSizeField() {
		return dataSizeField;
	}

	public RoundedTextField getRetainCodeCurrentField() {
		return retainCodeCurrentField;
	}

	public RoundedTextField getRetainDataCurrentField() {
		return retainDataCurrentField;
	}

	public RoundedTextField getAdvertisingIntervalField() {
		return advertisingIntervalField;
	}

	public RoundedTextField getConnectionIntervalField() {
		return connectionIntervalField;
	}
	
	public RoundedTextField getTransmittedBytesField() {
		return transmittedBytesField;
	}
	
	public RoundedTextField getSpiCurrentField() {
		return spiCurrentField;
	}
	
	public RoundedTextField getI2cCurrentField() {
		return i2cCurrentField;
	}
	
	public RoundedTextField getBatteryCapacityField() {
		return batteryCapacityField;
	}

	/**
	 * Returns the table built in layoutComponents; its Active and Sleep cells start out null.
	 */
	public JTable getTable() {
		return table;
	}

	/**
	 * The combo box has no items and no listener here; anything shown in it comes from the caller.
	 */
	public CustomComboBox getCopyFromCombo() {
		return copyFromCombo;
	}

	/**
	 * The label shows "TEST" until a caller sets the computed average current.
	 */
	public DescriptionLabel getTotalCurrentLabel() {
		return totalCurrentLabel;
	}

	/**
	 * Check box with no listener attached here; reacting to it is left to the caller.
	 */
	public JCheckBox getRetainCodeCheckBox() {
		return retainCodeCheckBox;
	}

	/**
	 * The returned label sits in the caption column of row 6 with empty text.
	 */
	public DescriptionLabel getRetainCodeUnitLabel() {
		return retainCodeUnitLabel;
	}

	public DescriptionLabel getRetainDataUnitLabel() {
		return retainDataUnitLabel;
	}

	/**
	 * Returned so a caller can attach an action, since the button has none here.
	 */
	public HoverIconButton getTableIconLabel() {
		return tableIconLabel;
	}

	/**
	 * Setting this label's text changes the unit shown next to the advertising interval field.
	 */
	public DescriptionLabel getAdvertisingIntervalUnitLabel() {
		return advertisingIntervalUnitLabel;
	}

	/**
	 * The label shows "TEST" until a caller sets the estimated lifetime.
	 */
	public DescriptionLabel getBatteryLifetimeLabel() {
		return batteryLifetimeLabel;
	}
	
	public RoundedTextField getSpiBytesField() {
		return spiBytesField;
	}
	
	public RoundedTextField getI2cBytesField() {
		return i2cBytesField;
	}

	public RoundedTextField getCpuTimeField() {
		return cpuTimeField;
	}

	/**
	 * An empty warning takes no visible space; setting text shows it in red to the right of the
	 * connection interval field.
	 */
	public DescriptionLabel getConnectionIntervalWarning() {
		return connectionIntervalWarning;
	}
	/**
	 * Same as the connection warning, but this label fills columns 3 and 4 with a smaller left
	 * inset.
	 */
	public DescriptionLabel getAdvertisingIntervalWarning() {
		return advertisingIntervalWarning;
	}
}
