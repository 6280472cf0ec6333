/*
 * Builds a Swing form inside the inherited contentPanel, made of three titled sections stacked
 * vertically: choosing an image and showing its details, preparing an agent device, and a two-list
 * picker for scanned targets with transfer buttons between the lists. The constructor first
 * reshapes the outer grid and then calls initComponents, which creates every widget and keeps the
 * interactive and value-bearing ones in fields. Each section is its own GridBagLayout nested in a
 * cell of the outer grid. The class attaches no listeners; its getters hand out the widgets and
 * the two list models so the '-' placeholders, the status text, the list contents and the disabled
 * buttons can be changed from outside.
 */
package com.ralsanex;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.PaddedPanel;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.TitledPanelBorder;

public class RalsanexPanel extends PaddedPanel {

	private static final long serialVersion = 1L;
	private RoundedTextField imageField;
	private DescriptionLabel firmwareSizeLabel;
	private DescriptionLabel codeSizeLabel;
	private DescriptionLabel versionLabel;
	private DescriptionLabel timestampLabel;
	private DescriptionLabel crcLabel;
	private DescriptionLabel firmwareLabel;
	private HoverIconButton browseButton;
	private HoverIconButton prepareButton;
	private JCheckBox supportCheckBox;
	private HoverIconButton clearListButton;
	private HoverIconButton addManuallyButton;
	private HoverIconButton updateButton;
	private HoverIconButton addButton;
	private HoverIconButton removeButton;
	private JList foundDevicesList;
	private JList selectedDevicesList;
	private HoverIconButton releaseButton;
	private DescriptionLabel statusLabel;

	/**
	 * Create the panel.
	 */
	public RalsanexPanel() {
		// The cast assumes contentPanel already uses a GridBagLayout and throws ClassCastException
		// if it does not. Rows 0, 2 and 4 hold the three sections, and rows 1 and 3 are fixed
		// 20-pixel gaps. Only row 4 has weight, so any extra window height goes to the scan
		// section, where the two device lists grow.
		GridBagLayout gridBagLayout = (GridBagLayout) contentPanel.getLayout();
		gridBagLayout.rowHeights = new int[] { 0, 20, 0, 20, 0 };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0 };
		
		initComponents();
	}

	/**
	 * Every widget is built the same way: create it, fill in a GridBagConstraints, and add it to a
	 * cell of its section. The gridx and gridy values must stay within the column and row arrays
	 * of the section's layout, or cells shift and the layout no longer matches those widths and
	 * weights.
	 */
	private void initComponents() {
		JPanel selectImagePanel = new JPanel();
		GridBagConstraints gbc_selectImagePanel = new GridBagConstraints();
		gbc_selectImagePanel.fill = GridBagConstraints.BOTH;
		gbc_selectImagePanel.insets = new Insets(0, 0, 5, 0);
		gbc_selectImagePanel.gridx = 0;
		gbc_selectImagePanel.gridy = 0;
		// The first section goes in row 0 of the outer grid and fills its cell in both directions.
		// Its 5-pixel bottom inset adds to the 20-pixel spacer row below it.
		contentPanel.add(selectImagePanel, gbc_selectImagePanel);
		selectImagePanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Select a RALSANEX Image to use with Remote Targets"));
		GridBagLayout gbl_selectImagePanel = new GridBagLayout();
		// Column 1 has a 200-pixel minimum so the value labels do not collapse. Column 3 is the
		// only column with weight, so widening the window stretches the image field, which spans
		// it, while Browse keeps its natural width in column 4.
		gbl_selectImagePanel.columnWidths = new int[] { 0, 200, 0, 0, 0 };
		gbl_selectImagePanel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		gbl_selectImagePanel.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0 };
		gbl_selectImagePanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		selectImagePanel.setLayout(gbl_selectImagePanel);

		DescriptionLabel imageLabel = new DescriptionLabel("RALSANEX image");
		GridBagConstraints gbc_imageLabel = new GridBagConstraints();
		gbc_imageLabel.anchor = GridBagConstraints.WEST;
		gbc_imageLabel.insets = new Insets(0, 0, 5, 5);
		gbc_imageLabel.gridx = 0;
		gbc_imageLabel.gridy = 0;
		selectImagePanel.add(imageLabel, gbc_imageLabel);

		imageField = new RoundedTextField();
		// The field is not editable by typing, so its text can only be changed from code.
		imageField.setEditable(false);
		GridBagConstraints gbc_imageField = new GridBagConstraints();
		gbc_imageField.fill = GridBagConstraints.HORIZONTAL;
		gbc_imageField.insets = new Insets(0, 0, 5, 5);
		// Spanning four columns (0 to 3) takes in the stretching column 3. Together with the
		// horizontal fill, this is what lets the field widen while Browse stays at the right end
		// of row 1.
		gbc_imageField.gridwidth = 4;
		gbc_imageField.gridx = 0;
		gbc_imageField.gridy = 1;
		selectImagePanel.add(imageField, gbc_imageField);
		imageField.setColumns(10);

		browseButton = new HoverIconButton("Browse");
		GridBagConstraints gbc_browseButton = new GridBagConstraints();
		gbc_browseButton.insets = new Insets(0, 0, 5, 0);
		gbc_browseButton.gridx = 4;
		gbc_browseButton.gridy = 1;
		selectImagePanel.add(browseButton, gbc_browseButton);

		// Rows 2 to 6 each pair a caption in column 0, anchored EAST, with a value label in column
		// 1, anchored WEST. This lines the colons up against the values. Each value label starts
		// as "-".
		DescriptionLabel fwImageSizeCaption = new DescriptionLabel("F/W Image Size: ");
		GridBagConstraints gbc_fwImageSizeCaption = new GridBagConstraints();
		gbc_fwImageSizeCaption.anchor = GridBagConstraints.EAST;
		gbc_fwImageSizeCaption.insets = new Insets(0, 0, 5, 5);
		gbc_fwImageSizeCaption.gridx = 0;
		gbc_fwImageSizeCaption.gridy = 2;
		selectImagePanel.add(fwImageSizeCaption, gbc_fwImageSizeCaption);

		firmwareSizeLabel = new DescriptionLabel("-");
		GridBagConstraints gbc_firmwareSizeLabel = new GridBagConstraints();
		gbc_firmwareSizeLabel.anchor = GridBagConstraints.WEST;
		gbc_firmwareSizeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_firmwareSizeLabel.gridx = 1;
		gbc_firmwareSizeLabel.gridy = 2;
		selectImagePanel.add(firmwareSizeLabel, gbc_firmwareSizeLabel);

		DescriptionLabel codeSizeCaption = new DescriptionLabel("Code Size: ");
		GridBagConstraints gbc_codeSizeCaption = new GridBagConstraints();
		gbc_codeSizeCaption.anchor = GridBagConstraints.EAST;
		gbc_codeSizeCaption.insets = new Insets(0, 0, 5, 5);
		gbc_codeSizeCaption.gridx = 0;
		gbc_codeSizeCaption.gridy = 3;
		selectImagePanel.add(codeSizeCaption, gbc_codeSizeCaption);

		codeSizeLabel = new DescriptionLabel("-");
		GridBagConstraints gbc_codeSizeLabel = new GridBagConstraints();
		gbc_codeSizeLabel.anchor = GridBagConstraints.WEST;
		gbc_codeSizeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_codeSizeLabel.gridx = 1;
		gbc_codeSizeLabel.gridy = 3;
		selectImagePanel.add(codeSizeLabel, gbc_codeSizeLabel);

		DescriptionLabel versionCaption = new DescriptionLabel("Version: ");
		GridBagConstraints gbc_versionCaption = new GridBagConstraints();
		gbc_versionCaption.anchor = GridBagConstraints.EAST;
		gbc_versionCaption.insets = new Insets(0, 0, 5, 5);
		gbc_versionCaption.gridx = 0;
		gbc_versionCaption.gridy = 4;
		selectImagePanel.add(versionCaption, gbc_versionCaption);

		versionLabel = new DescriptionLabel("-");
		GridBagConstraints gbc_versionLabel = new GridBagConstraints();
		gbc_versionLabel.anchor = GridBagConstraints.WEST;
		gbc_versionLabel.insets = new Insets(0, 0, 5, 5);
		gbc_versionLabel.gridx = 1;
		gbc_versionLabel.gridy = 4;
		selectImagePanel.add(versionLabel, gbc_versionLabel);

		DescriptionLabel timestampCaption = new DescriptionLabel("Timestamp: ");
		GridBagConstraints gbc_timestampCaption = new GridBagConstraints();
		gbc_timestampCaption.anchor = GridBagConstraints.EAST;
		gbc_timestampCaption.insets = new Insets(0, 0, 5, 5);
		gbc_timestampCaption.gridx = 0;
		gbc_timestampCaption.gridy = 5;
		selectImagePanel.add(timestampCaption, gbc_timestampCaption);

		timestampLabel = new DescriptionLabel("-");
		GridBagConstraints gbc_timestampLabel = new GridBagConstraints();
		gbc_timestampLabel.anchor = GridBagConstraints.WEST;
		gbc_timestampLabel.insets = new Insets(0, 0, 5, 5);
		gbc_timestampLabel.gridx = 1;
		gbc_timestampLabel.gridy = 5;
		selectImagePanel.add(timestampLabel, gbc_timestampLabel);

		DescriptionLabel crcCaption = new DescriptionLabel("CRC: ");
		GridBagConstraints gbc_crcCaption = new GridBagConstraints();
		gbc_crcCaption.anchor = GridBagConstraints.EAST;
		// The CRC row is the last row, so its bottom inset is 0 instead of 5, leaving no gap under
		// the section's contents.
		gbc_crcCaption.insets = new Insets(0, 0, 0, 5);
		gbc_crcCaption.gridx = 0;
		gbc_crcCaption.gridy = 6;
		selectImagePanel.add(crcCaption, gbc_crcCaption);

		crcLabel = new DescriptionLabel("-");
		GridBagConstraints gbc_crcLabel = new GridBagConstraints();
		gbc_crcLabel.anchor = GridBagConstraints.WEST;
		gbc_crcLabel.insets = new Insets(0, 0, 0, 5);
		gbc_crcLabel.gridx = 1;
		gbc_crcLabel.gridy = 6;
		selectImagePanel.add(crcLabel, gbc_crcLabel);

		JPanel prepareAgentPanel = new JPanel();
		GridBagConstraints gbc_prepareAgentPanel = new GridBagConstraints();
		gbc_prepareAgentPanel.fill = GridBagConstraints.BOTH;
		gbc_prepareAgentPanel.insets = new Insets(0, 0, 5, 0);
		gbc_prepareAgentPanel.gridx = 0;
		gbc_prepareAgentPanel.gridy = 2;
		// The second section sits in row 2 of the outer grid, below the 20-pixel spacer in row 1.
		contentPanel.add(prepareAgentPanel, gbc_prepareAgentPanel);
		prepareAgentPanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Prepare Agent Device"));
		GridBagLayout gbl_prepareAgentPanel = new GridBagLayout();
		// Column 1 has a 100-pixel minimum for the firmware and status values, and column 2 is an
		// empty 10-pixel gap before the buttons in column 3. No column has positive weight, so the
		// grid keeps its preferred width and is centred in the section instead of stretching.
		gbl_prepareAgentPanel.columnWidths = new int[] { 0, 100, 10, 0, 0 };
		gbl_prepareAgentPanel.rowHeights = new int[] { 0, 0, 0 };
		gbl_prepareAgentPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_prepareAgentPanel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		prepareAgentPanel.setLayout(gbl_prepareAgentPanel);

		DescriptionLabel agentFwCaption = new DescriptionLabel("Firmware: ");
		GridBagConstraints gbc_agentFwCaption = new GridBagConstraints();
		gbc_agentFwCaption.anchor = GridBagConstraints.EAST;
		gbc_agentFwCaption.insets = new Insets(0, 0, 5, 5);
		gbc_agentFwCaption.gridx = 0;
		gbc_agentFwCaption.gridy = 0;
		prepareAgentPanel.add(agentFwCaption, gbc_agentFwCaption);

		firmwareLabel = new DescriptionLabel("-");
		GridBagConstraints gbc_firmwareLabel = new GridBagConstraints();
		gbc_firmwareLabel.insets = new Insets(0, 0, 5, 5);
		gbc_firmwareLabel.anchor = GridBagConstraints.WEST;
		gbc_firmwareLabel.gridx = 1;
		gbc_firmwareLabel.gridy = 0;
		prepareAgentPanel.add(firmwareLabel, gbc_firmwareLabel);

		prepareButton = new HoverIconButton("Prepare Device");
		GridBagConstraints gbc_prepareButton = new GridBagConstraints();
		// The horizontal fill, also used for the release button in the same column, makes both
		// buttons as wide as the wider of the two.
		gbc_prepareButton.fill = GridBagConstraints.HORIZONTAL;
		gbc_prepareButton.insets = new Insets(0, 0, 5, 0);
		gbc_prepareButton.gridx = 3;
		gbc_prepareButton.gridy = 0;
		prepareAgentPanel.add(prepareButton, gbc_prepareButton);
		// The button starts disabled, and the tooltip tells the user what enables it. Nothing in
		// this class enables it, so that has to happen through getPrepareButton.
		prepareButton.setToolTipText("Select a UART port under Board > UART menu to enable the button.");
		prepareButton.setEnabled(false);

		DescriptionLabel agentStatusCaption = new DescriptionLabel("Status: ");
		GridBagConstraints gbc_agentStatusCaption = new GridBagConstraints();
		gbc_agentStatusCaption.anchor = GridBagConstraints.EAST;
		gbc_agentStatusCaption.insets = new Insets(0, 0, 0, 5);
		gbc_agentStatusCaption.gridx = 0;
		gbc_agentStatusCaption.gridy = 1;
		prepareAgentPanel.add(agentStatusCaption, gbc_agentStatusCaption);

		// The status starts as "Disconnected", not the "-" placeholder used by the other value
		// labels.
		statusLabel = new DescriptionLabel("Disconnected");
		GridBagConstraints gbc_statusLabel = new GridBagConstraints();
		gbc_statusLabel.anchor = GridBagConstraints.WEST;
		gbc_statusLabel.insets = new Insets(0, 0, 0, 5);
		gbc_statusLabel.gridx = 1;
		gbc_statusLabel.gridy = 1;
		prepareAgentPanel.add(statusLabel, gbc_statusLabel);

		releaseButton = new HoverIconButton("Release Communication");
		// Like the prepare button, this starts disabled and is only enabled from outside through
		// getReleaseButton.
		releaseButton.setEnabled(false);
		GridBagConstraints gbc_releaseButton = new GridBagConstraints();
		gbc_releaseButton.fill = GridBagConstraints.HORIZONTAL;
		gbc_releaseButton.gridx = 3;
		gbc_releaseButton.gridy = 1;
		prepareAgentPanel.add(releaseButton, gbc_releaseButton);
		releaseButton.setToolTipText("Press this button to release communication over UART port");

		JPanel scanForTargetsPanel = new JPanel();
		GridBagConstraints gbc_scanForTargetsPanel = new GridBagConstraints();
		gbc_scanForTargetsPanel.fill = GridBagConstraints.BOTH;
		gbc_scanForTargetsPanel.gridx = 0;
		gbc_scanForTargetsPanel.gridy = 4;
		// The scan section goes in row 4 of the outer grid, the only row with weight. It has no
		// insets because nothing follows it.
		contentPanel.add(scanForTargetsPanel, gbc_scanForTargetsPanel);
		scanForTargetsPanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Scan for Compatible Targets"));
		GridBagLayout gbl_scanForTargetsPanel = new GridBagLayout();
		// Columns 0 and 2 have equal weight, so extra width is split evenly between the two lists,
		// while column 1 holds the transfer buttons at their natural width. Row 1 has weight so
		// the lists take any extra height. Row 2 is a fixed 20-pixel gap above the options row.
		gbl_scanForTargetsPanel.columnWidths = new int[] { 0, 0, 0, 0 };
		gbl_scanForTargetsPanel.rowHeights = new int[] { 0, 0, 20, 0, 0 };
		gbl_scanForTargetsPanel.columnWeights = new double[] { 1.0, 0.0, 1.0, Double.MIN_VALUE };
		gbl_scanForTargetsPanel.rowWeights = new double[] { 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		scanForTargetsPanel.setLayout(gbl_scanForTargetsPanel);

		DescriptionLabel remoteLabel = new DescriptionLabel("Found Devices");
		GridBagConstraints gbc_remoteLabel = new GridBagConstraints();
		gbc_remoteLabel.anchor = GridBagConstraints.WEST;
		gbc_remoteLabel.insets = new Insets(0, 0, 5, 5);
		gbc_remoteLabel.gridx = 0;
		gbc_remoteLabel.gridy = 0;
		scanForTargetsPanel.add(remoteLabel, gbc_remoteLabel);

		DescriptionLabel selectedLabel = new DescriptionLabel("Selected Targets to be Updated");
		GridBagConstraints gbc_selectedLabel = new GridBagConstraints();
		gbc_selectedLabel.anchor = GridBagConstraints.WEST;
		gbc_selectedLabel.insets = new Insets(0, 0, 5, 0);
		gbc_selectedLabel.gridx = 2;
		gbc_selectedLabel.gridy = 0;
		scanForTargetsPanel.add(selectedLabel, gbc_selectedLabel);

		BorderedScrollPane foundDevicesScrollPane = new BorderedScrollPane();
		foundDevicesScrollPane.setBackgroundMode(true, false);
		GridBagConstraints gbc_foundDevicesScrollPane = new GridBagConstraints();
		gbc_foundDevicesScrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_foundDevicesScrollPane.fill = GridBagConstraints.BOTH;
		gbc_foundDevicesScrollPane.gridx = 0;
		gbc_foundDevicesScrollPane.gridy = 1;
		scanForTargetsPanel.add(foundDevicesScrollPane, gbc_foundDevicesScrollPane);

		foundDevicesList = new JList();
		// UIManager.getFont returns null when the look and feel defines no "Log.font". A null font
		// makes the list use its parent's font.
		foundDevicesList.setFont(UIManager.getFont("Log.font"));
		// A DefaultListModel is set here because getFoundDevicesModel casts the list's model to
		// that type.
		foundDevicesList.setModel(new DefaultListModel());
		foundDevicesScrollPane.setViewportView(foundDevicesList);

		JPanel transferPanel = new JPanel();
		GridBagConstraints gbc_transferPanel = new GridBagConstraints();
		gbc_transferPanel.insets = new Insets(0, 0, 5, 5);
		gbc_transferPanel.fill = GridBagConstraints.BOTH;
		gbc_transferPanel.gridx = 1;
		gbc_transferPanel.gridy = 1;
		scanForTargetsPanel.add(transferPanel, gbc_transferPanel);
		GridBagLayout gbl_transferPanel = new GridBagLayout();
		gbl_transferPanel.columnWidths = new int[] { 41, 0 };
		gbl_transferPanel.rowHeights = new int[] { 0, 0, 0, 0, 0 };
		gbl_transferPanel.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
		// Rows 0 and 3 are empty and carry all the vertical weight. They split the spare height
		// equally, which keeps the ">" and "<" buttons in rows 1 and 2 centred vertically between
		// the two lists. Column 0 is fixed at 41 pixels.
		gbl_transferPanel.rowWeights = new double[] { 1.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		transferPanel.setLayout(gbl_transferPanel);

		addButton = new HoverIconButton(">");
		// Both transfer buttons start disabled, and nothing in this class changes that.
		addButton.setEnabled(false);
		GridBagConstraints gbc_addButton = new GridBagConstraints();
		gbc_addButton.insets = new Insets(0, 0, 5, 0);
		gbc_addButton.gridx = 0;
		gbc_addButton.gridy = 1;
		transferPanel.add(addButton, gbc_addButton);

		removeButton = new HoverIconButton("<");
		removeButton.setEnabled(false);
		GridBagConstraints gbc_removeButton = new GridBagConstraints();
		gbc_removeButton.insets = new Insets(0, 0, 5, 0);
		gbc_removeButton.gridx = 0;
		gbc_removeButton.gridy = 2;
		transferPanel.add(removeButton, gbc_removeButton);

		BorderedScrollPane selectedDevicesScrollPane = new BorderedScrollPane();
		selectedDevicesScrollPane.setBackgroundMode(true, false);
		GridBagConstraints gbc_selectedDevicesScrollPane = new GridBagConstraints();
		gbc_selectedDevicesScrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_selectedDevicesScrollPane.fill = GridBagConstraints.BOTH;
		gbc_selectedDevicesScrollPane.gridx = 2;
		gbc_selectedDevicesScrollPane.gridy = 1;
		scanForTargetsPanel.add(selectedDevicesScrollPane, gbc_selectedDevicesScrollPane);

		selectedDevicesList = new JList();
		selectedDevicesList.setFont(UIManager.getFont("Log.font"));
		// As with the found list, a DefaultListModel is set here because getSelectedDevicesModel
		// relies on it in its cast.
		selectedDevicesList.setModel(new DefaultListModel());
		selectedDevicesScrollPane.setViewportView(selectedDevicesList);

		JPanel scanOptionsPanel = new JPanel();
		GridBagConstraints gbc_scanOptionsPanel = new GridBagConstraints();
		// Only vertical fill is used, so the options row keeps its natural width and is centred
		// horizontally under the found-devices list in column 0.
		gbc_scanOptionsPanel.fill = GridBagConstraints.VERTICAL;
		gbc_scanOptionsPanel.insets = new Insets(0, 0, 0, 5);
		gbc_scanOptionsPanel.gridx = 0;
		gbc_scanOptionsPanel.gridy = 3;
		scanForTargetsPanel.add(scanOptionsPanel, gbc_scanOptionsPanel);
		GridBagLayout gbl_scanOptionsPanel = new GridBagLayout();
		gbl_scanOptionsPanel.columnWidths = new int[] { 0, 0, 0, 0 };
		gbl_scanOptionsPanel.rowHeights = new int[] { 0, 0 };
		gbl_scanOptionsPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_scanOptionsPanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		scanOptionsPanel.setLayout(gbl_scanOptionsPanel);

		supportCheckBox = new JCheckBox("Support for RALSANEX");
		// The check box starts selected. Apart from Browse, it is the only control in the form
		// that starts enabled.
		supportCheckBox.setSelected(true);
		GridBagConstraints gbc_supportCheckBox = new GridBagConstraints();
		gbc_supportCheckBox.insets = new Insets(0, 0, 0, 5);
		gbc_supportCheckBox.gridx = 0;
		gbc_supportCheckBox.gridy = 0;
		scanOptionsPanel.add(supportCheckBox, gbc_supportCheckBox);

		clearListButton = new HoverIconButton("Clear List");
		// Clear List and Add Manually start disabled, like every other action button except
		// Browse.
		clearListButton.setEnabled(false);
		GridBagConstraints gbc_clearListButton = new GridBagConstraints();
		gbc_clearListButton.insets = new Insets(0, 0, 0, 5);
		gbc_clearListButton.gridx = 1;
		gbc_clearListButton.gridy = 0;
		scanOptionsPanel.add(clearListButton, gbc_clearListButton);

		addManuallyButton = new HoverIconButton("Add Manually");
		addManuallyButton.setEnabled(false);
		GridBagConstraints gbc_addManuallyButton = new GridBagConstraints();
		gbc_addManuallyButton.gridx = 2;
		gbc_addManuallyButton.gridy = 0;
		scanOptionsPanel.add(addManuallyButton, gbc_addManuallyButton);

		updateButton = new HoverIconButton("Update");
		updateButton.setEnabled(false);
		GridBagConstraints gbc_updateButton = new GridBagConstraints();
		// Update sits in column 2 of row 3, under the selected-targets list and on the same row as
		// the options panel. It has no insets because it is in the last column and last row.
		gbc_updateButton.gridx = 2;
		gbc_updateButton.gridy = 3;
		scanForTargetsPanel.add(updateButton, gbc_updateButton);
	}

	/**
	 * The getters return the widgets themselves, not copies, so changes made through them (setting
	 * text, enabling buttons, adding listeners) show directly in this panel. All fields are filled
	 * during construction, so none of these getters return null once the constructor has finished.
	 */
	public RoundedTextField getImageField() {
		return imageField;
	}

	public DescriptionLabel getFirmwareSizeLabel() {
		return firmwareSizeLabel;
	}

	public DescriptionLabel getCodeSizeLabel() {
		return codeSizeLabel;
	}

	public DescriptionLabel getVersionLabel() {
		return versionLabel;
	}

	public DescriptionLabel getTimestampLabel() {
		return timestampLabel;
	}

	public DescriptionLabel getCrcLabel() {
		return crcLabel;
	}

	public DescriptionLabel getFirmwareLabel() {
		return firmwareLabel;
	}

	public DescriptionLabel getStatusLabel() {
		return statusLabel;
	}

	public HoverIconButton getBrowseButton() {
		return browseButton;
	}

	public HoverIconButton getPrepareButton() {
		return prepareButton;
	}

	public JCheckBox getSupportCheckBox() {
		return supportCheckBox;
	}

	public HoverIconButton getClearListButton() {
		return clearListButton;
	}

	public HoverIconButton getAddManuallyButton() {
		return addManuallyButton;
	}

	public HoverIconButton getUpdateButton() {
		return updateButton;
	}

	public HoverIconButton getAddButton() {
		return addButton;
	}

	public HoverIconButton getRemoveButton() {
		return removeButton;
	}

	public JList getFoundDevicesList() {
		return foundDevicesList;
	}

	public JList getSelectedDevicesList() {
		return selectedDevicesList;
	}

	/**
	 * The cast succeeds only while the list still has the DefaultListModel set in initComponents.
	 * If another kind of ListModel is set on the list later, this throws ClassCastException. The
	 * model is live: adding or removing elements updates the visible list.
	 */
	public DefaultListModel getFoundDevicesModel() {
		return (DefaultListModel) foundDevicesList.getModel();
	}

	/**
	 * Same rule as getFoundDevicesModel, for the selected-targets list and the DefaultListModel
	 * set for it in initComponents.
	 */
	public DefaultListModel getSelectedDevicesModel() {
		return (DefaultListModel) selectedDevicesList.getModel();
	}

	/**
	 * The field is private, so code outside the class has to use this getter to enable the release
	 * button, which starts disabled.
	 */
	public HoverIconButton getReleaseButton() {
		return releaseButton;
	}
	
}
