/*
 * Builds a fixed Swing form inside the inherited contentPanel as three titled sections stacked in
 * one column: the service choice in row 0, the connection controls in row 1 and the download
 * settings in row 2. The constructor runs buildLayout first, because that method creates the radio
 * buttons, and only then groups them. Components assigned at their declaration exist before the
 * constructor body runs; buildLayout creates the rest and places each one with its own
 * GridBagConstraints. The getters hand out the components themselves, so callers attach listeners
 * and change enabled, visible or text state on them directly.
 */
package com.ixreno;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.PaddedPanel;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.TitledPanelBorder;

/**
 * Swing panel for over-the-air firmware download: choosing RALSANEX or SPOTA, connecting to a device,
 * then setting the file and memory options. It builds the widgets and exposes them through
 * getters, and attaches no behaviour of its own.
 */
public class OtaPanel extends PaddedPanel {

	private static final long serialVersionUID2 = 1L;

	/**
	 * Fields initialised here exist before buildLayout runs, which then only configures and places
	 * them; fields without an initialiser are created inside buildLayout.
	 */
	private RoundedTextField filePathField = new RoundedTextField();
	private RoundedTextField addressField;
	private HoverIconButton connectButton;
	private CustomComboBox deviceList = new CustomComboBox();
	private HoverIconButton establishLinkButton;
	private HoverIconButton browseButton = new HoverIconButton("Browse");
	private CustomComboBox memoryTypeCombo = new CustomComboBox();
	private CustomComboBox gpio1Combo = new CustomComboBox();
	private CustomComboBox gpio2Combo = new CustomComboBox();
	private CustomComboBox gpio3Combo = new CustomComboBox();
	private CustomComboBox gpio4Combo = new CustomComboBox();
	private CustomComboBox portCombo = new CustomComboBox();
	private HoverIconButton actionButton;
	private RoundedTextField i2cAddressField;
	private HoverIconButton portRefreshButton;
	private HoverIconButton deviceRefreshButton;
	private HoverIconButton terminateLinkButton;
	private DescriptionLabel gpio2Label;
	private DescriptionLabel gpio3Label;
	private DescriptionLabel gpio4Label;
	private DescriptionLabel gpio1Label;
	private JRadioButton ralsanexRadio;
	private JRadioButton spotaRadio;
	private RoundedTextField otaTextField;
	private RoundedTextField blockSizeField;
	private DescriptionLabel addressLabel;
	private DescriptionLabel blockSizeLabel;
	private HoverIconButton disconnectButton;
	private DescriptionLabel memoryTypeLabel;
	private DescriptionLabel i2cAddressLabel;
	private DescriptionLabel gpiosLabel;
	/**
	 * The HTML text breaks the caption over two lines, matching the two rows the box spans in the
	 * connection section.
	 */
	private JCheckBox spotaServicesCheckBox = new JCheckBox(
			"<html>Display only devices that<br>advertise the SPOTA service</html>");
	/**
	 * Inner panel that lays out the four GPIO label and combo pairs side by side in one row.
	 */
	private JPanel gpioPanel;

	/**
	 * Create the panel.
	 */
	public OtaPanel() {
		// Must come first: ralsanexRadio and spotaRadio are only assigned inside buildLayout, so
		// grouping them earlier would hand the group null references.
		buildLayout();
		
		// The group makes RALSANEX and SPOTA mutually exclusive, so exactly one stays selected once
		// RALSANEX is preselected.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(ralsanexRadio);
		buttonGroup.add(spotaRadio);
	}

	/**
	 * Each section is a JPanel with its own GridBagLayout; every layout array carries one trailing
	 * entry beyond the used cells, with zero size and Double.MIN_VALUE weight.
	 */
	private void buildLayout() {

		GridBagLayout gridBagLayout = new GridBagLayout();
		// One column at least 750 pixels wide with weight 1.0, so all three sections widen
		// together with the panel.
		gridBagLayout.columnWidths = new int[] { 750, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		// Only row 2 has weight, so when the window grows the extra height goes to the download
		// section's cell, while the service and connection rows keep their preferred heights.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
		contentPanel.setLayout(gridBagLayout);

		otaTextField = new RoundedTextField();
		otaTextField.setColumns(10);

		JPanel otaServicePanel = new JPanel();
		otaServicePanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Please select Over The Air Service:"));
		GridBagConstraints gbc_otaServicePanel = new GridBagConstraints();
		// Fills its cell in both directions; the 5-pixel bottom inset separates it from the
		// connection section below.
		gbc_otaServicePanel.fill = GridBagConstraints.BOTH;
		gbc_otaServicePanel.insets = new Insets(0, 0, 5, 0);
		gbc_otaServicePanel.gridx = 0;
		gbc_otaServicePanel.gridy = 0;
		contentPanel.add(otaServicePanel, gbc_otaServicePanel);
		GridBagLayout gbl_otaServicePanel = new GridBagLayout();
		gbl_otaServicePanel.columnWidths = new int[] { 0, 0 };
		// Two rows of at least 23 pixels, one per radio button.
		gbl_otaServicePanel.rowHeights = new int[] { 23, 23, 0 };
		gbl_otaServicePanel.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
		gbl_otaServicePanel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		otaServicePanel.setLayout(gbl_otaServicePanel);
		
		ralsanexRadio = new JRadioButton("RALSANEX");
		// RALSANEX is the default service, so one radio is selected before the user acts.
		ralsanexRadio.setSelected(true);
		GridBagConstraints gbc_ralsanexRadio = new GridBagConstraints();
		// The column has zero weight, so NORTHWEST pins the radio to the top-left of its cell
		// instead of centring it.
		gbc_ralsanexRadio.anchor = GridBagConstraints.NORTHWEST;
		gbc_ralsanexRadio.insets = new Insets(0, 0, 5, 0);
		gbc_ralsanexRadio.gridx = 0;
		gbc_ralsanexRadio.gridy = 0;
		otaServicePanel.add(ralsanexRadio, gbc_ralsanexRadio);
		
		spotaRadio = new JRadioButton("SPOTA");
		GridBagConstraints gbc_spotaRadio = new GridBagConstraints();
		gbc_spotaRadio.anchor = GridBagConstraints.NORTHWEST;
		gbc_spotaRadio.gridx = 0;
		gbc_spotaRadio.gridy = 1;
		otaServicePanel.add(spotaRadio, gbc_spotaRadio);

		JPanel connectionPanel = new JPanel();
		connectionPanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Establish Connection with initiator"));
		GridBagConstraints gbc_connectionPanel = new GridBagConstraints();
		gbc_connectionPanel.fill = GridBagConstraints.BOTH;
		gbc_connectionPanel.insets = new Insets(0, 0, 5, 0);
		gbc_connectionPanel.gridx = 0;
		gbc_connectionPanel.gridy = 1;
		contentPanel.add(connectionPanel, gbc_connectionPanel);
		GridBagLayout gbl_connectionPanel = new GridBagLayout();
		// Six used columns: labels in 0, combo boxes in 1, refresh buttons in 2, Connect above
		// Establish Link in 3, Disconnect above Terminate Link in 4, and the filter check box in
		// 5.
		gbl_connectionPanel.columnWidths = new int[] { 0, 0, 0, 0, 0, 0, 0 };
		gbl_connectionPanel.rowHeights = new int[] { 0, 0, 0 };
		gbl_connectionPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_connectionPanel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		connectionPanel.setLayout(gbl_connectionPanel);

		DescriptionLabel txtrPort = new DescriptionLabel("Port: ");
		GridBagConstraints gbc_txtrPort = new GridBagConstraints();
		gbc_txtrPort.fill = GridBagConstraints.VERTICAL;
		gbc_txtrPort.anchor = GridBagConstraints.WEST;
		// Components in row 0 keep a 5-pixel bottom inset to space them from row 1; row 1
		// components use 0 since nothing lies below them.
		gbc_txtrPort.insets = new Insets(0, 0, 5, 5);
		gbc_txtrPort.gridx = 0;
		gbc_txtrPort.gridy = 0;
		connectionPanel.add(txtrPort, gbc_txtrPort);
		// The portRefreshButton sits to the right of portCombo, in column 2.
		GridBagConstraints gbc_portCombo = new GridBagConstraints();
		gbc_portCombo.fill = GridBagConstraints.HORIZONTAL;
		gbc_portCombo.insets = new Insets(0, 0, 5, 5);
		gbc_portCombo.gridx = 1;
		gbc_portCombo.gridy = 0;
		connectionPanel.add(portCombo, gbc_portCombo);

		// Created with empty text; fill BOTH stretches it to the height of the port row beside
		// portCombo.
		this.portRefreshButton = new HoverIconButton("");
		GridBagConstraints gbc_btnComboBox_1 = new GridBagConstraints();
		gbc_btnComboBox_1.fill = GridBagConstraints.BOTH;
		gbc_btnComboBox_1.insets = new Insets(0, 0, 5, 5);
		gbc_btnComboBox_1.gridx = 2;
		gbc_btnComboBox_1.gridy = 0;
		connectionPanel.add(this.portRefreshButton, gbc_btnComboBox_1);

		connectButton = new HoverIconButton("Connect");
		GridBagConstraints gbc_btnNewButton_2 = new GridBagConstraints();
		gbc_btnNewButton_2.fill = GridBagConstraints.BOTH;
		gbc_btnNewButton_2.insets = new Insets(0, 0, 5, 5);
		gbc_btnNewButton_2.gridx = 3;
		gbc_btnNewButton_2.gridy = 0;
		connectionPanel.add(connectButton, gbc_btnNewButton_2);

		disconnectButton = new HoverIconButton("Disconnect");
		// Disconnect, device refresh, Establish Link and Terminate Link all start disabled. Only Connect
		// is enabled at first, and callers change the others through the getters.
		disconnectButton.setEnabled(false);
		GridBagConstraints gbc_btnDisconnect = new GridBagConstraints();
		gbc_btnDisconnect.fill = GridBagConstraints.BOTH;
		gbc_btnDisconnect.insets = new Insets(0, 0, 5, 5);
		gbc_btnDisconnect.gridx = 4;
		gbc_btnDisconnect.gridy = 0;
		connectionPanel.add(disconnectButton, gbc_btnDisconnect);

		GridBagConstraints gbc_spotaServicesCheckBox = new GridBagConstraints();
		gbc_spotaServicesCheckBox.anchor = GridBagConstraints.WEST;
		gbc_spotaServicesCheckBox.fill = GridBagConstraints.VERTICAL;
		// Spanning rows 0 and 1, the check box sits beside both button rows; fill VERTICAL lets it
		// take their combined height while keeping its preferred width.
		gbc_spotaServicesCheckBox.gridheight = 2;
		gbc_spotaServicesCheckBox.gridx = 5;
		gbc_spotaServicesCheckBox.gridy = 0;
		connectionPanel.add(spotaServicesCheckBox, gbc_spotaServicesCheckBox);

		DescriptionLabel lblDevices = new DescriptionLabel("Devices:");
		GridBagConstraints gbc_lblDevices = new GridBagConstraints();
		gbc_lblDevices.anchor = GridBagConstraints.WEST;
		gbc_lblDevices.insets = new Insets(0, 0, 0, 5);
		gbc_lblDevices.gridx = 0;
		gbc_lblDevices.gridy = 1;
		connectionPanel.add(lblDevices, gbc_lblDevices);
		GridBagConstraints gbc_deviceList = new GridBagConstraints();
		gbc_deviceList.fill = GridBagConstraints.HORIZONTAL;
		gbc_deviceList.insets = new Insets(0, 0, 0, 5);
		gbc_deviceList.gridx = 1;
		gbc_deviceList.gridy = 1;
		connectionPanel.add(deviceList, gbc_deviceList);

		deviceRefreshButton = new HoverIconButton("");
		// Its column-2 cell below portRefreshButton has the same width, so the two refresh buttons
		// line up vertically.
		deviceRefreshButton.setEnabled(false);
		GridBagConstraints gbc_btnNewButton_3 = new GridBagConstraints();
		gbc_btnNewButton_3.fill = GridBagConstraints.BOTH;
		gbc_btnNewButton_3.insets = new Insets(0, 0, 0, 5);
		gbc_btnNewButton_3.gridx = 2;
		gbc_btnNewButton_3.gridy = 1;
		connectionPanel.add(deviceRefreshButton, gbc_btnNewButton_3);

		establishLinkButton = new HoverIconButton("Establish Link");
		establishLinkButton.setEnabled(false);
		GridBagConstraints gbc_btnNewButton_1 = new GridBagConstraints();
		gbc_btnNewButton_1.fill = GridBagConstraints.HORIZONTAL;
		// HORIZONTAL fill in column 3 makes the button as wide as Connect above it, and NORTH
		// keeps it at the top of its row.
		gbc_btnNewButton_1.anchor = GridBagConstraints.NORTH;
		gbc_btnNewButton_1.insets = new Insets(0, 0, 0, 5);
		gbc_btnNewButton_1.gridx = 3;
		gbc_btnNewButton_1.gridy = 1;
		connectionPanel.add(establishLinkButton, gbc_btnNewButton_1);

		terminateLinkButton = new HoverIconButton("Terminate Link");
		terminateLinkButton.setEnabled(false);
		GridBagConstraints gbc_button_1 = new GridBagConstraints();
		gbc_button_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_button_1.anchor = GridBagConstraints.NORTH;
		gbc_button_1.insets = new Insets(0, 0, 0, 5);
		gbc_button_1.gridx = 4;
		gbc_button_1.gridy = 1;
		connectionPanel.add(terminateLinkButton, gbc_button_1);

		JPanel downloadPanel = new JPanel();
		downloadPanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Download file to receiver"));
		GridBagConstraints gbc_downloadPanel = new GridBagConstraints();
		// Anchored NORTH with HORIZONTAL fill, the section keeps its preferred height at the top
		// of the only row that takes extra space, so surplus height stays empty below it.
		gbc_downloadPanel.anchor = GridBagConstraints.NORTH;
		gbc_downloadPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_downloadPanel.gridx = 0;
		gbc_downloadPanel.gridy = 2;
		contentPanel.add(downloadPanel, gbc_downloadPanel);
		GridBagLayout gbl_downloadPanel = new GridBagLayout();
		// Columns: labels in 0, inputs in 1, a column at least 300 pixels wide in 2, and Browse in
		// 3. Row 6 is left empty with a 20-pixel minimum height, opening a gap between the GPIO
		// row 5 and the action button in row 7.
		gbl_downloadPanel.columnWidths = new int[] { 0, 0, 300, 0, 0 };
		gbl_downloadPanel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 20, 0, 0 };
		gbl_downloadPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_downloadPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		downloadPanel.setLayout(gbl_downloadPanel);

		DescriptionLabel lblNewLabel = new DescriptionLabel("File:");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		downloadPanel.add(lblNewLabel, gbc_lblNewLabel);
		filePathField.setColumns(10);

		GridBagConstraints gbc_textField = new GridBagConstraints();
		gbc_textField.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField.insets = new Insets(0, 0, 5, 5);
		gbc_textField.gridx = 1;
		gbc_textField.gridy = 0;
		// Spanning columns 1 and 2 makes the path field at least 300 pixels wider than the
		// single-column inputs below it.
		gbc_textField.gridwidth = 2;
		downloadPanel.add(filePathField, gbc_textField);
		// Browse also starts disabled; callers enable it through getBrowseButton.
		browseButton.setEnabled(false);

		GridBagConstraints gbc_btnNewButton = new GridBagConstraints();
		gbc_btnNewButton.insets = new Insets(0, 0, 5, 0);
		// No fill, so the button keeps its preferred size at the top-left of column 3.
		gbc_btnNewButton.anchor = GridBagConstraints.NORTHWEST;
		gbc_btnNewButton.gridx = 3;
		gbc_btnNewButton.gridy = 0;
		downloadPanel.add(browseButton, gbc_btnNewButton);

		memoryTypeLabel = new DescriptionLabel("Memory Type:");
		GridBagConstraints gbc_lblNewLabel_2 = new GridBagConstraints();
		gbc_lblNewLabel_2.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_2.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblNewLabel_2.gridx = 0;
		gbc_lblNewLabel_2.gridy = 1;
		downloadPanel.add(memoryTypeLabel, gbc_lblNewLabel_2);
		// A DefaultComboBoxModel built from an array selects its first element, so I2C is the
		// initial memory type, matching the I2C address row shown below.
		memoryTypeCombo.setModel(new DefaultComboBoxModel<String>(new String[] { "I2C", "SPI" }));

		GridBagConstraints gbc_comboBox = new GridBagConstraints();
		gbc_comboBox.anchor = GridBagConstraints.NORTH;
		gbc_comboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBox.insets = new Insets(0, 0, 5, 5);
		gbc_comboBox.gridx = 1;
		gbc_comboBox.gridy = 1;
		downloadPanel.add(memoryTypeCombo, gbc_comboBox);

		// The text is copied from SpotaController's static imageBankLabel when the panel is built;
		// reassigning that field afterwards does not change this label, but getAddressLabel allows
		// relabelling it.
		addressLabel = new DescriptionLabel(SpotaController.imageBankLabel);
		GridBagConstraints gbc_lblImageBank = new GridBagConstraints();
		gbc_lblImageBank.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblImageBank.insets = new Insets(0, 0, 5, 5);
		gbc_lblImageBank.gridx = 0;
		gbc_lblImageBank.gridy = 2;
		downloadPanel.add(addressLabel, gbc_lblImageBank);

		addressField = new RoundedTextField();
		addressField.setColumns(10);
		GridBagConstraints gbc_textField_1 = new GridBagConstraints();
		gbc_textField_1.anchor = GridBagConstraints.NORTH;
		gbc_textField_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_1.insets = new Insets(0, 0, 5, 5);
		gbc_textField_1.gridx = 1;
		gbc_textField_1.gridy = 2;
		downloadPanel.add(addressField, gbc_textField_1);

		i2cAddressLabel = new DescriptionLabel("I2C Device Address (HEX):");
		GridBagConstraints gbc_lblI2cDeviceAddress = new GridBagConstraints();
		gbc_lblI2cDeviceAddress.anchor = GridBagConstraints.WEST;
		gbc_lblI2cDeviceAddress.insets = new Insets(0, 0, 5, 5);
		gbc_lblI2cDeviceAddress.gridx = 0;
		gbc_lblI2cDeviceAddress.gridy = 3;
		downloadPanel.add(i2cAddressLabel, gbc_lblI2cDeviceAddress);
		i2cAddressField = new RoundedTextField();
		// Prefilled with the text 50, which the label marks as hexadecimal; nothing in this panel
		// parses or checks it.
		i2cAddressField.setText("50");
		i2cAddressField.setColumns(10);
		GridBagConstraints gbc_textField_2 = new GridBagConstraints();
		gbc_textField_2.anchor = GridBagConstraints.NORTH;
		gbc_textField_2.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_2.insets = new Insets(0, 0, 5, 5);
		gbc_textField_2.gridx = 1;
		gbc_textField_2.gridy = 3;
		downloadPanel.add(i2cAddressField, gbc_textField_2);

		blockSizeLabel = new DescriptionLabel("Block size (bytes):");

		GridBagConstraints gbc_lblImageBank_1 = new GridBagConstraints();
		gbc_lblImageBank_1.anchor = GridBagConstraints.WEST;
		gbc_lblImageBank_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblImageBank_1.gridx = 0;
		gbc_lblImageBank_1.gridy = 4;
		downloadPanel.add(blockSizeLabel, gbc_lblImageBank_1);

		// Unlike the I2C address, the block size field gets no initial text here.
		blockSizeField = new RoundedTextField();
		blockSizeField.setColumns(10);
		GridBagConstraints gbc_textField_3 = new GridBagConstraints();
		gbc_textField_3.anchor = GridBagConstraints.NORTH;
		gbc_textField_3.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_3.insets = new Insets(0, 0, 5, 5);
		gbc_textField_3.gridx = 1;
		gbc_textField_3.gridy = 4;
		downloadPanel.add(blockSizeField, gbc_textField_3);

		gpiosLabel = new DescriptionLabel("GPIOs:");
		GridBagConstraints gbc_lblGpios = new GridBagConstraints();
		gbc_lblGpios.anchor = GridBagConstraints.WEST;
		gbc_lblGpios.insets = new Insets(0, 0, 5, 5);
		gbc_lblGpios.gridx = 0;
		gbc_lblGpios.gridy = 5;
		downloadPanel.add(gpiosLabel, gbc_lblGpios);
		gpioPanel = new JPanel();
		GridBagConstraints gbc_gpioPanel = new GridBagConstraints();
		// Spanning columns 1 and 2 gives the GPIO pairs the same width available as the file path
		// field.
		gbc_gpioPanel.gridwidth = 2;
		gbc_gpioPanel.insets = new Insets(0, 0, 5, 0);
		gbc_gpioPanel.fill = GridBagConstraints.BOTH;
		gbc_gpioPanel.gridx = 1;
		gbc_gpioPanel.gridy = 5;
		downloadPanel.add(gpioPanel, gbc_gpioPanel);
		GridBagLayout gbl_gpioPanel = new GridBagLayout();
		// Eight used columns hold the pairs in order: label 1 and combo 1 in columns 0 and 1, up
		// to label 4 and combo 4 in columns 6 and 7.
		gbl_gpioPanel.columnWidths = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		gbl_gpioPanel.rowHeights = new int[] { 0, 0 };
		gbl_gpioPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_gpioPanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		gpioPanel.setLayout(gbl_gpioPanel);

		// All four GPIO labels start with empty text, which can be set through their getters.
		gpio1Label = new DescriptionLabel("");

		GridBagConstraints gbc_gpio1Label = new GridBagConstraints();
		gbc_gpio1Label.anchor = GridBagConstraints.WEST;
		gbc_gpio1Label.insets = new Insets(0, 0, 0, 5);
		gbc_gpio1Label.gridx = 0;
		gbc_gpio1Label.gridy = 0;
		gpioPanel.add(gpio1Label, gbc_gpio1Label);
		GridBagConstraints gbc_gpio1Combo = new GridBagConstraints();
		gbc_gpio1Combo.fill = GridBagConstraints.HORIZONTAL;
		gbc_gpio1Combo.insets = new Insets(0, 0, 0, 5);
		gbc_gpio1Combo.gridx = 1;
		gbc_gpio1Combo.gridy = 0;
		gpioPanel.add(gpio1Combo, gbc_gpio1Combo);

		gpio2Label = new DescriptionLabel("");
		GridBagConstraints gbc_gpio2Label = new GridBagConstraints();
		gbc_gpio2Label.anchor = GridBagConstraints.WEST;
		gbc_gpio2Label.insets = new Insets(0, 0, 0, 5);
		gbc_gpio2Label.gridx = 2;
		gbc_gpio2Label.gridy = 0;
		gpioPanel.add(gpio2Label, gbc_gpio2Label);
		GridBagConstraints gbc_gpio2Combo = new GridBagConstraints();
		gbc_gpio2Combo.fill = GridBagConstraints.HORIZONTAL;
		gbc_gpio2Combo.insets = new Insets(0, 0, 0, 5);
		gbc_gpio2Combo.gridx = 3;
		gbc_gpio2Combo.gridy = 0;
		gpioPanel.add(gpio2Combo, gbc_gpio2Combo);

		gpio3Label = new DescriptionLabel("");
		GridBagConstraints gbc_gpio3Label = new GridBagConstraints();
		gbc_gpio3Label.anchor = GridBagConstraints.WEST;
		gbc_gpio3Label.insets = new Insets(0, 0, 0, 5);
		gbc_gpio3Label.gridx = 4;
		gbc_gpio3Label.gridy = 0;
		gpioPanel.add(gpio3Label, gbc_gpio3Label);
		GridBagConstraints gbc_gpio3Combo = new GridBagConstraints();
		gbc_gpio3Combo.fill = GridBagConstraints.HORIZONTAL;
		gbc_gpio3Combo.insets = new Insets(0, 0, 0, 5);
		gbc_gpio3Combo.gridx = 5;
		gbc_gpio3Combo.gridy = 0;
		gpioPanel.add(gpio3Combo, gbc_gpio3Combo);

		gpio4Label = new DescriptionLabel("");
		GridBagConstraints gbc_gpio4Label = new GridBagConstraints();
		// This last label anchors EAST rather than WEST like the other three, pushing it against
		// its combo.
		gbc_gpio4Label.anchor = GridBagConstraints.EAST;
		gbc_gpio4Label.insets = new Insets(0, 0, 0, 5);
		gbc_gpio4Label.gridx = 6;
		gbc_gpio4Label.gridy = 0;
		gpioPanel.add(gpio4Label, gbc_gpio4Label);
		GridBagConstraints gbc_gpio4Combo = new GridBagConstraints();
		gbc_gpio4Combo.fill = GridBagConstraints.HORIZONTAL;
		// No right inset here, since this combo ends the row.
		gbc_gpio4Combo.gridx = 7;
		gbc_gpio4Combo.gridy = 0;
		gpioPanel.add(gpio4Combo, gbc_gpio4Combo);

		// GridBagLayout skips invisible components, so only pairs 1 and 2 take space until pairs 3
		// and 4 are made visible through their getters.
		gpio4Combo.setVisible(false);
		gpio4Label.setVisible(false);
		gpio3Combo.setVisible(false);
		gpio3Label.setVisible(false);

		JPanel startDownloadPanel = new JPanel();
		// The text comes from SpotaController's static downloadFirmwareLabel; the wrapping
		// JPanel's default FlowLayout centres the button within its row.
		actionButton = new HoverIconButton(SpotaController.downloadFirmwareLabel);
		startDownloadPanel.add(actionButton);
		// Disabled at start, so a download cannot be triggered until it is enabled through
		// getActionButton.
		actionButton.setEnabled(false);
		GridBagConstraints gbc_startDownloadPanel = new GridBagConstraints();
		// Spans columns 0 to 2 in row 7, under the labels and inputs but not the Browse column.
		gbc_startDownloadPanel.gridwidth = 3;
		gbc_startDownloadPanel.anchor = GridBagConstraints.NORTH;
		gbc_startDownloadPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_startDownloadPanel.gridx = 0;
		gbc_startDownloadPanel.gridy = 7;
		downloadPanel.add(startDownloadPanel, gbc_startDownloadPanel);
	}

	/**
	 * This getter and every one below returns the live component, not a copy, so enabling, hiding
	 * or relabelling it changes the panel as shown.
	 */
	public JCheckBox getSpotaServicesCheckBox() {
		return spotaServicesCheckBox;
	}

	public DescriptionLabel getGpiosLabel() {
		return gpiosLabel;
	}

	public DescriptionLabel getI2cAddressLabel() {
		return i2cAddressLabel;
	}

	public DescriptionLabel getMemoryTypeLabel() {
		return memoryTypeLabel;
	}

	public HoverIconButton getDisconnectButton() {
		return disconnectButton;
	}

	public DescriptionLabel getBlockSizeLabel() {
		return blockSizeLabel;
	}

	public HoverIconButton getPortRefreshButton() {
		return portRefreshButton;
	}

	public HoverIconButton getDeviceRefreshButton() {
		return deviceRefreshButton;
	}

	/**
	 * Returns the path field that spans columns 1 and 2 of the download section's first row.
	 */
	public RoundedTextField getFilePathField() {
		return filePathField;
	}

	public RoundedTextField getAddressField() {
		return addressField;
	}

	public HoverIconButton getConnectButton() {
		return connectButton;
	}

	public CustomComboBox getDeviceList() {
		return deviceList;
	}

	public HoverIconButton getEstablishLinkButton() {
		return establishLinkButton;
	}

	public HoverIconButton getBrowseButton() {
		return browseButton;
	}

	/**
	 * Returns the memory type combo, whose two entries I2C and SPI are set once in buildLayout.
	 */
	public CustomComboBox getMemoryTypeCombo() {
		return memoryTypeCombo;
	}

	public CustomComboBox getGpio1Combo() {
		return gpio1Combo;
	}

	public CustomComboBox getGpio2Combo() {
		return gpio2Combo;
	}

	public CustomComboBox getGpio3Combo() {
		return gpio3Combo;
	}

	/**
	 * Returns the fourth GPIO combo, which starts hidden along with its label.
	 */
	public CustomComboBox getGpio4Combo() {
		return gpio4Combo;
	}

	public CustomComboBox getPortCombo() {
		return portCombo;
	}

	/**
	 * Returns the download button whose label starts as downloadFirmwareLabel; its text can be
	 * changed here.
	 */
	public HoverIconButton getActionButton() {
		return actionButton;
	}

	public RoundedTextField getI2cAddressField() {
		return i2cAddressField;
	}

	public HoverIconButton getTerminateLinkButton() {
		return terminateLinkButton;
	}

	public DescriptionLabel getGpio1Label() {
		return gpio1Label;
	}

	public DescriptionLabel getGpio2Label() {
		return gpio2Label;
	}

	public DescriptionLabel getGpio3Label() {
		return gpio3Label;
	}

	/**
	 * Returns the fourth GPIO label, hidden at first like its combo.
	 */
	public DescriptionLabel getGpio4Label() {
		return gpio4Label;
	}

	/**
	 * Both radios share one ButtonGroup, so calling setSelected(true) on this one through its
	 * getter deselects the SPOTA radio.
	 */
	public JRadioButton getRalsanexRadio() {
		return ralsanexRadio;
	}

	/**
	 * Selecting SPOTA through this getter likewise deselects RALSANEX.
	 */
	public JRadioButton getSpotaRadio() {
		return spotaRadio;
	}

	public RoundedTextField getBlockSizeField() {
		return blockSizeField;
	}

	/**
	 * Returns the row 2 label whose text starts as imageBankLabel.
	 */
	public DescriptionLabel getAddressLabel() {
		return addressLabel;
	}
	
}
