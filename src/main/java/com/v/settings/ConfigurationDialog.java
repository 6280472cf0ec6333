/*
 * Builds the modal power-profiler configuration window: a tabbed form with hardware, timing and
 * chart settings, an optional trigger tab, and an Apply button underneath. The constructor calls
 * initComponents to create and lay out every control in nested GridBagLayout panels, then wires or
 * hides the help link depending on the chip family, and finally packs the window. The input
 * controls are protected fields, and a few are also returned by getters, so values are loaded into
 * them and read back from outside this class. In the shown code the only listener attached is the
 * help link's mouse handler. The Apply button, the browse buttons and the inputs get no listeners
 * here. Chip family and programmer type are read from static AbstractMain and ProgrammerMain calls
 * while the dialog is being built, so changing them later does not rebuild the form.
 */
package com.v.settings;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ChipFamily;
import com.Framework.SampleRate;
import com.Framework.DeviceUtils;
import com.alletro.trigger.TriggerPanel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.ImageResource;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.TitledPanelBorder;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Swing dialog whose fields hold references to every editable control, so code outside the
 * constructor can fill them with current settings and collect them after the user edits; the
 * layout is fixed once in initComponents.
 */
public class ConfigurationDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Supply-voltage entry; the range shown in its label is picked by getVoltageLabel from the
	 * chip family at build time.
	 */
	protected RoundedTextField voltageField;

	/**
	 * Sub-panel with a warning icon, a label and a single calibration offset field in mA; it
	 * shares one grid cell with channelCalibrationPanel.
	 */
	protected JPanel calibrationPanel;
	protected RoundedTextField calibrationOffsetField;
	/**
	 * Sub-panel with the per-channel CH1/CH2 offsets in A; it occupies the same hwFieldsPanel cell
	 * as calibrationPanel, so what appears there depends on which of the two panels is visible.
	 */
	protected JPanel channelCalibrationPanel;
	protected RoundedTextField ch1OffsetField;
	protected RoundedTextField ch2OffsetField;
	protected HoverIconButton actionButton;
	/**
	 * Multiplication factor entry, placed on the same row as the help link that initComponents
	 * creates and the constructor wires for DA1468x.
	 */
	protected RoundedTextField multiplicationFactorField;
	protected RoundedTextField swSamplesField;
	protected RoundedTextField swCursorToleranceField;
	protected RoundedTextField swCursorsToStopField;
	protected RoundedTextField swCursorTimeOffsetField;
	/**
	 * Threshold entry in mA; like the other RoundedTextFields it holds raw text with no parsing or
	 * range check in this class.
	 */
	protected RoundedTextField autoTriggerThresholdField;
	protected RoundedTextField autoStopSamplingTimeField;
	protected RoundedTextField preTriggerSamplingTimeField;
	protected RoundedTextField sleepModeThresholdField;
	protected RoundedTextField sleepModeExtendedField;
	protected RoundedTextField sleepModeDeepField;
	protected RoundedTextField csvFilePathField;
	protected RoundedTextField snapshotFilePathField;
	protected RoundedTextField minField;
	protected RoundedTextField maxField;

	/**
	 * Drop-down of String values in ms, from "2500" to "60000", so a reader must parse the
	 * selected item to get a number.
	 */
	protected CustomComboBox maxAllowedSamplingTimeCombo;
	/**
	 * Sleep mode choice, filled from the MemoryDepth enum values.
	 */
	protected CustomComboBox sleepModeCombo;
	/**
	 * Filled with SampleRate enum constants, so the selected item is a SampleRate rather than a
	 * string.
	 */
	protected CustomComboBox sampleRateCombo;
	/**
	 * Button with text "..." next to the CSV path; no action is attached to it in this class.
	 */
	protected HoverIconButton csvBrowseButton;
	protected JCheckBox showCurrentValueCheckBox;
	protected JCheckBox createEventMarkersCheckBox;
	protected JCheckBox enableLodCheckBox;
	/**
	 * Drop-down of String sample counts from "2500" to "10000" that sets how many samples the
	 * chart draws.
	 */
	protected CustomComboBox maxSamplesCombo;
	protected HoverIconButton snapshotBrowseButton;
	/**
	 * Filled from PlotItem.availableItems() at build time.
	 */
	protected CustomComboBox plotCombo;
	protected JRadioButton fitToMaxRadio;
	protected JRadioButton fitToRangeRadio;

	protected HoverIconButton applyButton;
	/**
	 * Holds the MIN/MAX current text fields for the axis range.
	 */
	protected JPanel minMaxPanel;
	protected JCheckBox enableUartParserCheckBox;
	
	/**
	 * Created only when ProgrammerMain.isPmm2() is true during initComponents; otherwise it stays
	 * null, and getTriggerFunctionsPanel returns null.
	 */
	protected TriggerPanel triggerFunctionsPanel;
	/**
	 * Warning icons carry a tooltip reminding that the offset needs recalibration whenever the
	 * voltage changes.
	 */
	private DescriptionLabel calibrationWarningIcon;
	private DescriptionLabel channelCalibrationWarningIcon;
	/**
	 * The filter-ADC label and combo are added to the grid but hidden, so they take no space until
	 * something calls setVisible(true) on both.
	 */
	private DescriptionLabel filterAdcLabel;
	protected CustomComboBox filterAdcCombo;
	/**
	 * Created in initComponents and configured by the constructor afterwards, which is why the
	 * constructor must call initComponents before touching it.
	 */
	private DescriptionLabel helpLink;

	/**
	 * Create the dialog.
	 * 
	 * @param frame
	 */
	public ConfigurationDialog(java.awt.Frame frame, boolean modal) {
		// The modal argument is passed up here, but the block below sets modal to true and the
		// modality to APPLICATION_MODAL regardless, so the dialog blocks input to all other
		// application windows whatever the caller passes.
		super(frame, modal);
		// Closing disposes the window and frees its native resources; a new ConfigurationDialog
		// must be built to show the form again.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		DeviceUtils.addEscapeClose(this);
		{
			setModal(true);
			setModalityType(ModalityType.APPLICATION_MODAL);
			// Window icon comes from the shared image resources; the title is fixed text.
			setIconImage(ImageResource.PowerProfilerConfig.getIcon().getImage());
			setTitle("Configuration Dialog");
		}
		// Must run before the help-link block below, because helpLink is only assigned inside
		// initComponents; reordering would cause a NullPointerException on helpLink.
		initComponents();
		// Calling equals on the constant keeps this null-safe: if getChipFamily() returns null,
		// the comparison is false and the help link is hidden.
		if (ChipFamily.DA1468x.equals(AbstractMain.getChipFamily())) {
			// Builds <programmerDir>/User Manual/power_profiler/powerProfiler.html using the
			// platform separator, for example with '/' giving dir/User
			// Manual/power_profiler/powerProfiler.html.
			String fileName = AbstractMain.getProgrammerDir() + System.getProperty("file.separator") + "User Manual"
					+ System.getProperty("file.separator") +
					"power_profiler" + System.getProperty("file.separator") +
					"powerProfiler.html";

			// anchor stays null when the manual file does not exist; otherwise it is the file URI
			// with the #multiplication-factor-for-da1468x fragment, pointing at the
			// multiplication-factor section.
			String anchor = null;
			if (new File(fileName).exists()) {
				anchor = new File(fileName).toURI().toString() + "#multiplication-factor-for-da1468x";
			}
			try {
				// A new uniquely named .html file is created in the default temp directory each
				// time a DA1468x dialog is constructed.
				File tempHelper = File.createTempFile(
						"smartsnippets_tolbox_helper_tmp_file", ".html");
				// The temp file is removed only when the JVM exits, not when the dialog is
				// disposed, so each constructed dialog leaves one file until then.
				tempHelper.deleteOnExit();
				// Opening the writer can throw FileNotFoundException, a subclass of IOException,
				// which the catch below handles by hiding the link.
				PrintWriter writer = new PrintWriter(
						tempHelper.getAbsolutePath(), "UTF-8");
				writer.println("<html>");
				writer.println("<head>");
				// With an anchor, the page holds a zero-second meta refresh that redirects to the
				// manual section; without one, it has only an empty head.
				if (anchor != null) {
					writer.println("<meta http-equiv=\"refresh\" content=\"0;url="
							+ anchor.toString() + "\" />");
				}
				writer.println("</head>");
				writer.println("</html>");
				// PrintWriter print methods do not throw IOException; close flushes the text to
				// disk so the file is complete before the link handler can use it.
				writer.close();
				helpLink.setCursor(new Cursor(Cursor.HAND_CURSOR));
				// The click handler gets the dialog, the manual path and the temp redirect file. A
				// JLabel does not follow the href in its HTML text, so clicks are handled only
				// through this listener.
				helpLink.addMouseListener(new DocumentLinkHandler(this, fileName, tempHelper));
			} catch (IOException e) {
				// If the temp page cannot be written, the link is hidden and the rest of the
				// dialog still works.
				helpLink.setVisible(false);
			}
		} else {
			// The help link applies only to DA1468x; for every other or null chip family it is
			// hidden.
			helpLink.setVisible(false);
		}
		// pack runs after the help link's visibility is settled; GridBagLayout ignores invisible
		// components, so hidden controls take no space in the packed size.
		pack();
	}

	/**
	 * Initialize all components.
	 */
	private void initComponents() {
		// declared here because the decompiled blocks below use them outside the block that creates them
		JTabbedPane tabbedPane;
		// Declared at method level because the hardware tab panel is created in one block and the
		// timing panel is added to it from a later sibling block.
		JPanel hwSettingsPanel;
		{
			{
				// The single content panel is added without a constraint, so BorderLayout puts it
				// in CENTER and it fills the dialog.
				getContentPane().setLayout(new BorderLayout(0, 0));
			}
			{
				{
					JPanel contentPanel = new JPanel();
					{
						// Gives a 10-pixel margin around the whole form.
						contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
					}
					getContentPane().add(contentPanel);
					{
						// One column of weight 1.0 takes the full width. The rows are: tabs (row
						// 0), a fixed 20-pixel spacer (row 1) and the Apply button (row 2). The
						// extra trailing entries are fillers past the last used cell.
						GridBagLayout gbl_contentPanel = new GridBagLayout();
						gbl_contentPanel.columnWidths = new int[] { 0, 0 };
						gbl_contentPanel.rowHeights = new int[] { 0, 20, 0, 0 };
						gbl_contentPanel.columnWeights = new double[] { 1.0,
								Double.MIN_VALUE };
						gbl_contentPanel.rowWeights = new double[] { 0.0, 0.0,
								0.0, Double.MIN_VALUE };
						contentPanel.setLayout(gbl_contentPanel);
					}
					{
						tabbedPane = new JTabbedPane(JTabbedPane.TOP);
						GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
						// The tabs stretch horizontally and stick to the top of the content panel.
						gbc_tabbedPane.anchor = GridBagConstraints.NORTH;
						gbc_tabbedPane.fill = GridBagConstraints.HORIZONTAL;
						gbc_tabbedPane.insets = new Insets(0, 0, 5, 0);
						gbc_tabbedPane.gridx = 0;
						gbc_tabbedPane.gridy = 0;
						contentPanel.add(tabbedPane, gbc_tabbedPane);
						{
							/*
							 * Hardware settings panel
							 */
							{
								// Hardware tab: a left column of hardware fields and a right
								// timing column, separated by a 20-pixel gap column.
								hwSettingsPanel = new JPanel();
								{
									hwSettingsPanel.setBorder(new EmptyBorder(
											10, 0, 0, 0));
								}
								tabbedPane.addTab("H/W Settings", null,
										hwSettingsPanel, null);
								{
									// Columns 0 and 2 have weight 1.0, so the fields panel and the
									// timing panel share extra width equally, while column 1 stays
									// a fixed 20-pixel gap.
									GridBagLayout gbl_hwSettingsPanel = new GridBagLayout();
									gbl_hwSettingsPanel.columnWidths = new int[] {
											0, 20, 0, 0 };
									gbl_hwSettingsPanel.rowHeights = new int[] {
											0, 0 };
									gbl_hwSettingsPanel.columnWeights = new double[] {
											1.0, 0.0, 1.0, Double.MIN_VALUE };
									gbl_hwSettingsPanel.rowWeights = new double[] {
											0.0, Double.MIN_VALUE };
									hwSettingsPanel
											.setLayout(gbl_hwSettingsPanel);
								}
								{
									// Left half of the hardware tab. Labels span grid columns 0–1,
									// inputs sit in column 2, and column 3 holds only the help
									// link.
									JPanel hwFieldsPanel = new JPanel();
									{
										GridBagConstraints gbc_hwFieldsPanel = new GridBagConstraints();
										gbc_hwFieldsPanel.fill = GridBagConstraints.BOTH;
										gbc_hwFieldsPanel.insets = new Insets(0,
												0, 0, 5);
										gbc_hwFieldsPanel.gridx = 0;
										gbc_hwFieldsPanel.gridy = 0;
										hwSettingsPanel.add(hwFieldsPanel,
												gbc_hwFieldsPanel);
									}
									{
										// Column 0 has a minimum of 195 pixels so the
										// right-aligned labels line up. Column 2, with weight 1.0,
										// takes the extra width so the fields stretch.
										GridBagLayout gbl_hwFieldsPanel = new GridBagLayout();
										gbl_hwFieldsPanel.columnWidths = new int[] {
												195, 0, 0, 0, 0 };
										gbl_hwFieldsPanel.rowHeights = new int[] {
												0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
												0 };
										gbl_hwFieldsPanel.columnWeights = new double[] {
												0.0, 0.0, 1.0, 0.0,
												Double.MIN_VALUE };
										gbl_hwFieldsPanel.rowWeights = new double[] {
												0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
												0.0, 0.0, 0.0, 0.0,
												Double.MIN_VALUE };
										hwFieldsPanel.setLayout(gbl_hwFieldsPanel);
									}
									{
										
										// The label text is fixed once here; a chip family change
										// after construction is not reflected.
										DescriptionLabel voltageLabel = new DescriptionLabel(getVoltageLabel());
										GridBagConstraints gbc_voltageLabel = new GridBagConstraints();
										gbc_voltageLabel.anchor = GridBagConstraints.EAST;
										gbc_voltageLabel.insets = new Insets(0,
												0, 5, 5);
										// Like the other hardware labels, it spans columns 0–1 and
										// anchors EAST so its text ends right next to the field in
										// column 2.
										gbc_voltageLabel.gridwidth = 2;
										gbc_voltageLabel.gridx = 0;
										gbc_voltageLabel.gridy = 0;
										hwFieldsPanel.add(voltageLabel,
												gbc_voltageLabel);
									}
									{
										voltageField = new RoundedTextField();
										GridBagConstraints gbc_voltageField = new GridBagConstraints();
										gbc_voltageField.anchor = GridBagConstraints.NORTH;
										gbc_voltageField.fill = GridBagConstraints.HORIZONTAL;
										gbc_voltageField.insets = new Insets(0,
												0, 5, 5);
										gbc_voltageField.gridx = 2;
										gbc_voltageField.gridy = 0;
										hwFieldsPanel.add(voltageField,
												gbc_voltageField);
										// setColumns(10) only sets the preferred width; with
										// HORIZONTAL fill the field still grows with its column.
										voltageField.setColumns(10);
									}
									{
										// Grid inside the panel: column 0 warning icon, column 1
										// label (minimum 165 pixels), column 2 the stretching
										// field.
										calibrationPanel = new JPanel();
										GridBagLayout gbl_calibrationPanel = new GridBagLayout();
										gbl_calibrationPanel.columnWidths = new int[] {
												0, 165, 0, 0, 0 };
										gbl_calibrationPanel.rowHeights = new int[] {
												0, 0, 0, 0, 0, 0, 0 };
										gbl_calibrationPanel.columnWeights = new double[] {
												0.0, 0.0, 1.0, 0.0,
												Double.MIN_VALUE };
										gbl_calibrationPanel.rowWeights = new double[] {
												0.0, 0.0, 0.0, Double.MIN_VALUE };
										calibrationPanel
												.setLayout(gbl_calibrationPanel);
										{
											// The shared warning image is scaled to 20×20 so it
											// fits the row height of the text fields.
											calibrationWarningIcon = new DescriptionLabel(ImageResource.Warning.getScaledIcon(20, 20));
											// The HTML wrapper lets the tooltip use a <br> line
											// break.
											String toolTipText = "<html>The offset needs calibration every time voltage changes.<br>"
													+ "Check user manual's Calibration Procedure for details.</html>";
											calibrationWarningIcon.setToolTipText(toolTipText);
											GridBagConstraints gbc_calibrationWarningIcon = new GridBagConstraints();
											gbc_calibrationWarningIcon.anchor = GridBagConstraints.CENTER;
											gbc_calibrationWarningIcon.insets = new Insets(0, 0, 5, 5);
											gbc_calibrationWarningIcon.gridx = 0;
											// Row 0 of this sub-grid has no components, so it
											// collapses to zero height and row 1 appears first.
											gbc_calibrationWarningIcon.gridy = 1;
											calibrationPanel.add(calibrationWarningIcon, gbc_calibrationWarningIcon);
										}
										{
											DescriptionLabel calibrationOffsetLabel = new DescriptionLabel(
													"Calibration Offset (mA)");
											calibrationOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
											GridBagConstraints gbc_calibrationOffsetLabel = new GridBagConstraints();
											gbc_calibrationOffsetLabel.fill = GridBagConstraints.HORIZONTAL;
											gbc_calibrationOffsetLabel.insets = new Insets(
													0, 0, 5, 5);
											gbc_calibrationOffsetLabel.gridx = 1;
											gbc_calibrationOffsetLabel.gridy = 1;
											calibrationPanel.add(
													calibrationOffsetLabel,
													gbc_calibrationOffsetLabel);
										}
										{
											calibrationOffsetField = new RoundedTextField();
											GridBagConstraints gbc_calibrationOffsetField = new GridBagConstraints();
											gbc_calibrationOffsetField.fill = GridBagConstraints.HORIZONTAL;
											gbc_calibrationOffsetField.insets = new Insets(
													0, 0, 5, 5);
											gbc_calibrationOffsetField.gridx = 2;
											gbc_calibrationOffsetField.gridy = 1;
											calibrationPanel
													.add(calibrationOffsetField,
															gbc_calibrationOffsetField);
											calibrationOffsetField.setColumns(10);
										}
									}
									{
										// Spans columns 0–2 of row 1, so the sub-panel's own grid
										// sets the alignment of its label and field rather than
										// the outer grid.
										GridBagConstraints gbc_calibrationPanel = new GridBagConstraints();
										gbc_calibrationPanel.fill = GridBagConstraints.HORIZONTAL;
										gbc_calibrationPanel.gridwidth = 3;
										gbc_calibrationPanel.gridx = 0;
										gbc_calibrationPanel.gridy = 1;
										hwFieldsPanel.add(calibrationPanel,
												gbc_calibrationPanel);
									}
									{
										// Same shape as calibrationPanel, but the label column
										// minimum is 160 pixels and there are two rows of channel
										// offsets.
										channelCalibrationPanel = new JPanel();
										GridBagLayout gbl_channelCalibrationPanel = new GridBagLayout();
										gbl_channelCalibrationPanel.columnWidths = new int[] {
												0, 160, 0, 0, 0 };
										gbl_channelCalibrationPanel.rowHeights = new int[] {
												0, 0, 0, 0, 0, 0, 0 };
										gbl_channelCalibrationPanel.columnWeights = new double[] {
												0.0, 0.0, 1.0, 0.0,
												Double.MIN_VALUE };
										gbl_channelCalibrationPanel.rowWeights = new double[] {
												0.0, 0.0, 0.0, Double.MIN_VALUE };
										channelCalibrationPanel
												.setLayout(gbl_channelCalibrationPanel);
										{
											channelCalibrationWarningIcon = new DescriptionLabel(ImageResource.Warning.getScaledIcon(20, 20));
											String toolTipText = "<html>The offset needs calibration every time voltage changes.<br>"
													+ "Check user manual's Calibration Procedure for details.</html>";
											channelCalibrationWarningIcon.setToolTipText(toolTipText);
											GridBagConstraints gbc_channelCalibrationWarningIcon = new GridBagConstraints();
											gbc_channelCalibrationWarningIcon.anchor = GridBagConstraints.CENTER;
											gbc_channelCalibrationWarningIcon.insets = new Insets(0, 0, 5, 5);
											gbc_channelCalibrationWarningIcon.gridx = 0;
											gbc_channelCalibrationWarningIcon.gridy = 1;
											channelCalibrationPanel.add(channelCalibrationWarningIcon, gbc_channelCalibrationWarningIcon);
										}
										{
											// These offsets are labelled in A, while the single
											// calibration offset is labelled in mA.
											DescriptionLabel ch1OffsetLabel = new DescriptionLabel(
													"CH1 Calibration Offset (A)");
											ch1OffsetLabel
													.setHorizontalAlignment(SwingConstants.RIGHT);
											GridBagConstraints gbc_ch1OffsetLabel = new GridBagConstraints();
											gbc_ch1OffsetLabel.fill = GridBagConstraints.HORIZONTAL;
											gbc_ch1OffsetLabel.insets = new Insets(
													0, 0, 5, 5);
											gbc_ch1OffsetLabel.gridx = 1;
											gbc_ch1OffsetLabel.gridy = 1;
											channelCalibrationPanel.add(
													ch1OffsetLabel,
													gbc_ch1OffsetLabel);
										}
										{
											ch1OffsetField = new RoundedTextField();
											GridBagConstraints gbc_ch1OffsetField = new GridBagConstraints();
											gbc_ch1OffsetField.fill = GridBagConstraints.HORIZONTAL;
											gbc_ch1OffsetField.insets = new Insets(
													0, 0, 5, 5);
											gbc_ch1OffsetField.gridx = 2;
											gbc_ch1OffsetField.gridy = 1;
											channelCalibrationPanel.add(
													ch1OffsetField,
													gbc_ch1OffsetField);
											ch1OffsetField.setColumns(10);
										}
										{
											DescriptionLabel ch2OffsetLabel = new DescriptionLabel(
													"CH2 Calibration Offset (A)");
											ch2OffsetLabel
													.setHorizontalAlignment(SwingConstants.RIGHT);
											GridBagConstraints gbc_ch2OffsetLabel = new GridBagConstraints();
											gbc_ch2OffsetLabel.fill = GridBagConstraints.HORIZONTAL;
											gbc_ch2OffsetLabel.insets = new Insets(
													0, 0, 5, 5);
											gbc_ch2OffsetLabel.gridx = 1;
											gbc_ch2OffsetLabel.gridy = 2;
											channelCalibrationPanel.add(
													ch2OffsetLabel,
													gbc_ch2OffsetLabel);
										}
										{
											ch2OffsetField = new RoundedTextField();
											GridBagConstraints gbc_ch2OffsetField = new GridBagConstraints();
											gbc_ch2OffsetField.fill = GridBagConstraints.HORIZONTAL;
											gbc_ch2OffsetField.insets = new Insets(
													0, 0, 5, 5);
											gbc_ch2OffsetField.gridx = 2;
											gbc_ch2OffsetField.gridy = 2;
											channelCalibrationPanel.add(
													ch2OffsetField,
													gbc_ch2OffsetField);
											ch2OffsetField.setColumns(10);
										}
									}
									{
										
										// Uses gridx 0, gridy 1 and gridwidth 3, exactly as
										// calibrationPanel does, so both panels are stacked in the
										// same cell.
										GridBagConstraints gbc_channelCalibrationPanel = new GridBagConstraints();
										gbc_channelCalibrationPanel.fill = GridBagConstraints.HORIZONTAL;
										gbc_channelCalibrationPanel.gridwidth = 3;
										gbc_channelCalibrationPanel.gridx = 0;
										gbc_channelCalibrationPanel.gridy = 1;
										hwFieldsPanel.add(
												channelCalibrationPanel,
												gbc_channelCalibrationPanel);
									}
									{
										
										// The HTML wrapper lets the multiplication-factor label
										// wrap if its cell becomes narrower than the text.
										DescriptionLabel multiplicationFactorLabel = new DescriptionLabel(
												"<html>Multiplication Factor</html>");
										GridBagConstraints gbc_multiplicationFactorLabel = new GridBagConstraints();
										gbc_multiplicationFactorLabel.anchor = GridBagConstraints.EAST;
										gbc_multiplicationFactorLabel.insets = new Insets(
												0, 0, 5, 5);
										gbc_multiplicationFactorLabel.gridwidth = 2;
										gbc_multiplicationFactorLabel.gridx = 0;
										gbc_multiplicationFactorLabel.gridy = 2;
										hwFieldsPanel.add(multiplicationFactorLabel,
												gbc_multiplicationFactorLabel);
									}
									{
										
										multiplicationFactorField = new RoundedTextField();
										GridBagConstraints gbc_multiplicationFactorField = new GridBagConstraints();
										// Anchored SOUTH while the other fields use NORTH; with
										// HORIZONTAL fill this only changes the vertical placement
										// when the row is taller than the field.
										gbc_multiplicationFactorField.anchor = GridBagConstraints.SOUTH;
										gbc_multiplicationFactorField.fill = GridBagConstraints.HORIZONTAL;
										gbc_multiplicationFactorField.insets = new Insets(
												0, 0, 5, 5);
										gbc_multiplicationFactorField.gridx = 2;
										gbc_multiplicationFactorField.gridy = 2;
										hwFieldsPanel.add(multiplicationFactorField,
												gbc_multiplicationFactorField);
										multiplicationFactorField.setColumns(10);
									}
									{
										
										// Sits in column 3 of the multiplication-factor row, to
										// the right of its field; the constructor later shows or
										// hides it.
										helpLink = new DescriptionLabel(
												"<html><a href=\"point_to_documentanion\">DA1468x help</a></html>");
										GridBagConstraints gbc_helpLink = new GridBagConstraints();
										gbc_helpLink.insets = new Insets(0, 0, 5, 0);
										gbc_helpLink.anchor = GridBagConstraints.EAST;
										gbc_helpLink.gridx = 3;
										gbc_helpLink.gridy = 2;
										hwFieldsPanel.add(helpLink, gbc_helpLink);
									}

									{
										
										// Rows 3 to 8 repeat the pattern: a label spanning columns
										// 0–1, anchored EAST, and a 10-column field in column 2.
										DescriptionLabel swSamplesLabel = new DescriptionLabel(
												"Samples for SW Cursor");
										GridBagConstraints gbc_swSamplesLabel = new GridBagConstraints();
										gbc_swSamplesLabel.anchor = GridBagConstraints.EAST;
										gbc_swSamplesLabel.insets = new Insets(
												0, 0, 5, 5);
										gbc_swSamplesLabel.gridwidth = 2;
										gbc_swSamplesLabel.gridx = 0;
										gbc_swSamplesLabel.gridy = 3;
										hwFieldsPanel.add(swSamplesLabel,
												gbc_swSamplesLabel);
									}
									{
										
										// Number of samples for the SW cursor, entered as free
										// text.
										swSamplesField = new RoundedTextField();
										GridBagConstraints gbc_swSamplesField = new GridBagConstraints();
										gbc_swSamplesField.anchor = GridBagConstraints.NORTH;
										gbc_swSamplesField.fill = GridBagConstraints.HORIZONTAL;
										gbc_swSamplesField.insets = new Insets(0,
												0, 5, 5);
										gbc_swSamplesField.gridx = 2;
										gbc_swSamplesField.gridy = 3;
										hwFieldsPanel.add(swSamplesField,
												gbc_swSamplesField);
										swSamplesField.setColumns(10);
									}
									{
										
										DescriptionLabel swCursorToleranceLabel = new DescriptionLabel(
												"SW Cursor Tolerance (uA)");
										GridBagConstraints gbc_swCursorToleranceLabel = new GridBagConstraints();
										gbc_swCursorToleranceLabel.anchor = GridBagConstraints.EAST;
										gbc_swCursorToleranceLabel.insets = new Insets(
												0, 0, 5, 5);
										gbc_swCursorToleranceLabel.gridwidth = 2;
										gbc_swCursorToleranceLabel.gridx = 0;
										gbc_swCursorToleranceLabel.gridy = 4;
										hwFieldsPanel.add(
												swCursorToleranceLabel,
												gbc_swCursorToleranceLabel);
									}
									{
										
										// Tolerance entry labelled in uA, unlike the auto trigger
										// threshold, which is labelled in mA.
										swCursorToleranceField = new RoundedTextField();
										GridBagConstraints gbc_swCursorToleranceField = new GridBagConstraints();
										gbc_swCursorToleranceField.anchor = GridBagConstraints.NORTH;
										gbc_swCursorToleranceField.fill = GridBagConstraints.HORIZONTAL;
										gbc_swCursorToleranceField.insets = new Insets(
												0, 0, 5, 5);
										gbc_swCursorToleranceField.gridx = 2;
										gbc_swCursorToleranceField.gridy = 4;
										hwFieldsPanel
												.add(swCursorToleranceField,
														gbc_swCursorToleranceField);
										swCursorToleranceField.setColumns(10);
									}
									{
										
										DescriptionLabel swCursorsToStopLabel = new DescriptionLabel(
												"SW Cursors to Stop");
										GridBagConstraints gbc_swCursorsToStopLabel = new GridBagConstraints();
										gbc_swCursorsToStopLabel.anchor = GridBagConstraints.EAST;
										gbc_swCursorsToStopLabel.insets = new Insets(
												0, 0, 5, 5);
										gbc_swCursorsToStopLabel.gridwidth = 2;
										gbc_swCursorsToStopLabel.gridx = 0;
										gbc_swCursorsToStopLabel.gridy = 5;
										hwFieldsPanel.add(swCursorsToStopLabel,
												gbc_swCursorsToStopLabel);
									}
									{
										
										swCursorsToStopField = new RoundedTextField();
										GridBagConstraints gbc_swCursorsToStopField = new GridBagConstraints();
										gbc_swCursorsToStopField.anchor = GridBagConstraints.NORTH;
										gbc_swCursorsToStopField.fill = GridBagConstraints.HORIZONTAL;
										gbc_swCursorsToStopField.insets = new Insets(
												0, 0, 5, 5);
										gbc_swCursorsToStopField.gridx = 2;
										gbc_swCursorsToStopField.gridy = 5;
										hwFieldsPanel.add(swCursorsToStopField,
												gbc_swCursorsToStopField);
										swCursorsToStopField.setColumns(10);
									}
									{
										
										DescriptionLabel swCursorTimeOffsetLabel = new DescriptionLabel(
												"Time offset of SW Cursor (ms)");
										GridBagConstraints gbc_swCursorTimeOffsetLabel = new GridBagConstraints();
										gbc_swCursorTimeOffsetLabel.anchor = GridBagConstraints.EAST;
										gbc_swCursorTimeOffsetLabel.insets = new Insets(
												0, 0, 5, 5);
										gbc_swCursorTimeOffsetLabel.gridwidth = 2;
										gbc_swCursorTimeOffsetLabel.gridx = 0;
										gbc_swCursorTimeOffsetLabel.gridy = 6;
										hwFieldsPanel.add(
												swCursorTimeOffsetLabel,
												gbc_swCursorTimeOffsetLabel);
									}
									{
										
										swCursorTimeOffsetField = new RoundedTextField();
										GridBagConstraints gbc_swCursorTimeOffsetField = new GridBagConstraints();
										gbc_swCursorTimeOffsetField.anchor = GridBagConstraints.NORTH;
										gbc_swCursorTimeOffsetField.fill = GridBagConstraints.HORIZONTAL;
										gbc_swCursorTimeOffsetField.insets = new Insets(
												0, 0, 5, 5);
										gbc_swCursorTimeOffsetField.gridx = 2;
										gbc_swCursorTimeOffsetField.gridy = 6;
										hwFieldsPanel.add(
												swCursorTimeOffsetField,
												gbc_swCursorTimeOffsetField);
										swCursorTimeOffsetField.setColumns(10);
									}
									{
										
										DescriptionLabel autoTriggerThresholdLabel = new DescriptionLabel(
												"Auto Trigger Threshold (mA)");
										GridBagConstraints gbc_autoTriggerThresholdLabel = new GridBagConstraints();
										gbc_autoTriggerThresholdLabel.anchor = GridBagConstraints.EAST;
										gbc_autoTriggerThresholdLabel.insets = new Insets(
												0, 0, 5, 5);
										gbc_autoTriggerThresholdLabel.gridwidth = 2;
										gbc_autoTriggerThresholdLabel.gridx = 0;
										gbc_autoTriggerThresholdLabel.gridy = 7;
										hwFieldsPanel.add(
												autoTriggerThresholdLabel,
												gbc_autoTriggerThresholdLabel);
									}
									{
										
										// Like the other text fields, the value is not parsed or
										// checked here, so whoever reads it must handle empty or
										// non-numeric text.
										autoTriggerThresholdField = new RoundedTextField();
										GridBagConstraints gbc_autoTriggerThresholdField = new GridBagConstraints();
										gbc_autoTriggerThresholdField.anchor = GridBagConstraints.NORTH;
										gbc_autoTriggerThresholdField.fill = GridBagConstraints.HORIZONTAL;
										gbc_autoTriggerThresholdField.insets = new Insets(
												0, 0, 5, 5);
										gbc_autoTriggerThresholdField.gridx = 2;
										gbc_autoTriggerThresholdField.gridy = 7;
										hwFieldsPanel.add(
												autoTriggerThresholdField,
												gbc_autoTriggerThresholdField);
										autoTriggerThresholdField.setColumns(10);
									}
									{
										
										DescriptionLabel autoStopSamplingTimeLabel = new DescriptionLabel(
												"Auto Stop Sampling Time (ms)");
										GridBagConstraints gbc_autoStopSamplingTimeLabel = new GridBagConstraints();
										gbc_autoStopSamplingTimeLabel.anchor = GridBagConstraints.EAST;
										gbc_autoStopSamplingTimeLabel.insets = new Insets(
												0, 0, 5, 5);
										gbc_autoStopSamplingTimeLabel.gridwidth = 2;
										gbc_autoStopSamplingTimeLabel.gridx = 0;
										gbc_autoStopSamplingTimeLabel.gridy = 8;
										hwFieldsPanel.add(
												autoStopSamplingTimeLabel,
												gbc_autoStopSamplingTimeLabel);
									}
									{
										
										autoStopSamplingTimeField = new RoundedTextField();
										GridBagConstraints gbc_autoStopSamplingTimeField = new GridBagConstraints();
										gbc_autoStopSamplingTimeField.anchor = GridBagConstraints.NORTH;
										gbc_autoStopSamplingTimeField.fill = GridBagConstraints.HORIZONTAL;
										gbc_autoStopSamplingTimeField.insets = new Insets(
												0, 0, 5, 5);
										gbc_autoStopSamplingTimeField.gridx = 2;
										gbc_autoStopSamplingTimeField.gridy = 8;
										hwFieldsPanel.add(
												autoStopSamplingTimeField,
												gbc_autoStopSamplingTimeField);
										autoStopSamplingTimeField.setColumns(10);
									}
									{
										// Row 9 is the last hardware row, so its bottom inset is 0
										// instead of 5.
										filterAdcLabel = new DescriptionLabel(
												"Filter ADC pattern");
										GridBagConstraints gbc_filterAdcLabel = new GridBagConstraints();
										gbc_filterAdcLabel.anchor = GridBagConstraints.EAST;
										gbc_filterAdcLabel.insets = new Insets(
												0, 0, 0, 5);
										gbc_filterAdcLabel.gridwidth = 2;
										gbc_filterAdcLabel.gridx = 0;
										gbc_filterAdcLabel.gridy = 9;
										hwFieldsPanel.add(filterAdcLabel,
												gbc_filterAdcLabel);
										filterAdcLabel.setVisible(false);
									}
									{
										filterAdcCombo = new CustomComboBox();
										// DefaultComboBoxModel built from an array selects its
										// first element, so the hidden combo starts at true.
										filterAdcCombo.setModel(new DefaultComboBoxModel<Boolean>(
												new Boolean[] {
														true,false}));
										GridBagConstraints gbc_filterAdcCombo = new GridBagConstraints();
										gbc_filterAdcCombo.insets = new Insets(
												0, 0, 0, 5);
										gbc_filterAdcCombo.anchor = GridBagConstraints.NORTH;
										gbc_filterAdcCombo.fill = GridBagConstraints.HORIZONTAL;
										gbc_filterAdcCombo.gridx = 2;
										gbc_filterAdcCombo.gridy = 9;
										hwFieldsPanel.add(filterAdcCombo, gbc_filterAdcCombo);
										// Hidden together with its label; showing only one of them
										// would leave a label without its combo or the reverse.
										filterAdcCombo.setVisible(false);
									}
								}
							}

							{

								// Timing Panel
								{
									// Placed in column 2 of the hardware tab, to the right of the
									// 20-pixel gap column.
									JPanel timingPanel = new JPanel();
									{
										GridBagConstraints gbc_timingPanel = new GridBagConstraints();
										gbc_timingPanel.fill = GridBagConstraints.BOTH;
										gbc_timingPanel.gridx = 2;
										gbc_timingPanel.gridy = 0;
										hwSettingsPanel.add(timingPanel, gbc_timingPanel);
									}
									{
										// Two columns: labels in column 0 and inputs in column 1,
										// which gets all the extra width through its 1.0 weight.
										GridBagLayout gbl_timingPanel = new GridBagLayout();
										gbl_timingPanel.columnWidths = new int[] { 0, 0, 0 };
										gbl_timingPanel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
										gbl_timingPanel.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
										gbl_timingPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
												0.0, 0.0, Double.MIN_VALUE };
										timingPanel.setLayout(gbl_timingPanel);
									}
									{
										DescriptionLabel preTriggerSamplingTimeLabel = new DescriptionLabel(
												"Pre trigger sampling time (ms)");
										GridBagConstraints gbc_preTriggerSamplingTimeLabel = new GridBagConstraints();
										gbc_preTriggerSamplingTimeLabel.anchor = GridBagConstraints.EAST;
										gbc_preTriggerSamplingTimeLabel.insets = new Insets(0, 0, 5, 5);
										gbc_preTriggerSamplingTimeLabel.gridx = 0;
										gbc_preTriggerSamplingTimeLabel.gridy = 0;
										timingPanel.add(preTriggerSamplingTimeLabel, gbc_preTriggerSamplingTimeLabel);
									}
									{
										preTriggerSamplingTimeField = new RoundedTextField();
										GridBagConstraints gbc_preTriggerSamplingTimeField = new GridBagConstraints();
										gbc_preTriggerSamplingTimeField.fill = GridBagConstraints.HORIZONTAL;
										gbc_preTriggerSamplingTimeField.anchor = GridBagConstraints.NORTH;
										// The right inset is 0 because column 1 is the panel's
										// last column.
										gbc_preTriggerSamplingTimeField.insets = new Insets(0, 0, 5, 0);
										gbc_preTriggerSamplingTimeField.gridx = 1;
										gbc_preTriggerSamplingTimeField.gridy = 0;
										timingPanel.add(preTriggerSamplingTimeField, gbc_preTriggerSamplingTimeField);
										preTriggerSamplingTimeField.setColumns(10);
									}
									{
										DescriptionLabel maxAllowedSamplingTimeLabel = new DescriptionLabel(
												"Max Allowed Sampling Time (ms)");
										GridBagConstraints gbc_maxAllowedSamplingTimeLabel = new GridBagConstraints();
										gbc_maxAllowedSamplingTimeLabel.anchor = GridBagConstraints.EAST;
										gbc_maxAllowedSamplingTimeLabel.insets = new Insets(0, 0, 5, 5);
										gbc_maxAllowedSamplingTimeLabel.gridx = 0;
										gbc_maxAllowedSamplingTimeLabel.gridy = 1;
										timingPanel.add(maxAllowedSamplingTimeLabel, gbc_maxAllowedSamplingTimeLabel);
									}
									{
										maxAllowedSamplingTimeCombo = new CustomComboBox();
										// Values are in ms, from 2.5 s ("2500") to 60 s ("60000");
										// the model selects "2500" first until a caller sets
										// another item.
										maxAllowedSamplingTimeCombo.setModel(new DefaultComboBoxModel<String>(new String[] {
												"2500", "5000", "7500", "10000", "20000", "30000", "40000", "50000",
												"60000" }));
										GridBagConstraints gbc_maxAllowedSamplingTimeCombo = new GridBagConstraints();
										gbc_maxAllowedSamplingTimeCombo.anchor = GridBagConstraints.NORTH;
										gbc_maxAllowedSamplingTimeCombo.fill = GridBagConstraints.HORIZONTAL;
										gbc_maxAllowedSamplingTimeCombo.insets = new Insets(0, 0, 5, 0);
										gbc_maxAllowedSamplingTimeCombo.gridx = 1;
										gbc_maxAllowedSamplingTimeCombo.gridy = 1;
										timingPanel.add(maxAllowedSamplingTimeCombo, gbc_maxAllowedSamplingTimeCombo);
									}
									{
										DescriptionLabel sampleRateLabel = new DescriptionLabel("Sample Rate");
										GridBagConstraints gbc_sampleRateLabel = new GridBagConstraints();
										gbc_sampleRateLabel.anchor = GridBagConstraints.EAST;
										gbc_sampleRateLabel.insets = new Insets(0, 0, 5, 5);
										gbc_sampleRateLabel.gridx = 0;
										gbc_sampleRateLabel.gridy = 2;
										timingPanel.add(sampleRateLabel, gbc_sampleRateLabel);
									}
									{
										sampleRateCombo = new CustomComboBox();
										// Items come in the enum's declaration order, and the
										// first constant is selected until a caller sets another.
										sampleRateCombo.setModel(new DefaultComboBoxModel<SampleRate>(SampleRate.values()));
										GridBagConstraints gbc_sampleRateCombo = new GridBagConstraints();
										gbc_sampleRateCombo.anchor = GridBagConstraints.NORTH;
										gbc_sampleRateCombo.fill = GridBagConstraints.HORIZONTAL;
										gbc_sampleRateCombo.insets = new Insets(0, 0, 5, 0);
										gbc_sampleRateCombo.gridx = 1;
										gbc_sampleRateCombo.gridy = 2;
										timingPanel.add(sampleRateCombo, gbc_sampleRateCombo);
									}
									{
										DescriptionLabel sleepModeLabel = new DescriptionLabel("Sleep Mode");
										GridBagConstraints gbc_sleepModeLabel = new GridBagConstraints();
										gbc_sleepModeLabel.anchor = GridBagConstraints.EAST;
										gbc_sleepModeLabel.insets = new Insets(0, 0, 5, 5);
										gbc_sleepModeLabel.gridx = 0;
										gbc_sleepModeLabel.gridy = 3;
										timingPanel.add(sleepModeLabel, gbc_sleepModeLabel);
									}
									{
										sleepModeCombo = new CustomComboBox();
										// Items are the MemoryDepth constants in declaration
										// order, and the first one is selected initially.
										sleepModeCombo.setModel(new DefaultComboBoxModel<MemoryDepth>(MemoryDepth.values()));
										GridBagConstraints gbc_sleepModeCombo = new GridBagConstraints();
										gbc_sleepModeCombo.anchor = GridBagConstraints.NORTH;
										gbc_sleepModeCombo.fill = GridBagConstraints.HORIZONTAL;
										gbc_sleepModeCombo.insets = new Insets(0, 0, 5, 0);
										gbc_sleepModeCombo.gridx = 1;
										gbc_sleepModeCombo.gridy = 3;
										timingPanel.add(sleepModeCombo, gbc_sleepModeCombo);
									}
									{
										DescriptionLabel sleepModeThresholdLabel = new DescriptionLabel(
												"Sleep Mode Threshold (uA)");
										GridBagConstraints gbc_sleepModeThresholdLabel = new GridBagConstraints();
										gbc_sleepModeThresholdLabel.anchor = GridBagConstraints.EAST;
										gbc_sleepModeThresholdLabel.insets = new Insets(0, 0, 5, 5);
										gbc_sleepModeThresholdLabel.gridx = 0;
										gbc_sleepModeThresholdLabel.gridy = 4;
										timingPanel.add(sleepModeThresholdLabel, gbc_sleepModeThresholdLabel);
									}
									{
										// The three sleep-mode fields that follow are all labelled
										// in uA.
										sleepModeThresholdField = new RoundedTextField();
										GridBagConstraints gbc_sleepModeThresholdField = new GridBagConstraints();
										gbc_sleepModeThresholdField.anchor = GridBagConstraints.NORTH;
										gbc_sleepModeThresholdField.fill = GridBagConstraints.HORIZONTAL;
										gbc_sleepModeThresholdField.insets = new Insets(0, 0, 5, 0);
										gbc_sleepModeThresholdField.gridx = 1;
										gbc_sleepModeThresholdField.gridy = 4;
										timingPanel.add(sleepModeThresholdField, gbc_sleepModeThresholdField);
										sleepModeThresholdField.setColumns(10);
									}
									{
										DescriptionLabel sleepModeExtendedLabel = new DescriptionLabel(
												"Sleep Mode Extended (uA)");
										GridBagConstraints gbc_sleepModeExtendedLabel = new GridBagConstraints();
										gbc_sleepModeExtendedLabel.anchor = GridBagConstraints.EAST;
										gbc_sleepModeExtendedLabel.insets = new Insets(0, 0, 5, 5);
										gbc_sleepModeExtendedLabel.gridx = 0;
										gbc_sleepModeExtendedLabel.gridy = 5;
										timingPanel.add(sleepModeExtendedLabel, gbc_sleepModeExtendedLabel);
									}
									{
										sleepModeExtendedField = new RoundedTextField();
										GridBagConstraints gbc_sleepModeExtendedField = new GridBagConstraints();
										gbc_sleepModeExtendedField.anchor = GridBagConstraints.NORTH;
										gbc_sleepModeExtendedField.fill = GridBagConstraints.HORIZONTAL;
										gbc_sleepModeExtendedField.insets = new Insets(0, 0, 5, 0);
										gbc_sleepModeExtendedField.gridx = 1;
										gbc_sleepModeExtendedField.gridy = 5;
										timingPanel.add(sleepModeExtendedField, gbc_sleepModeExtendedField);
										sleepModeExtendedField.setColumns(10);
									}
									{
										DescriptionLabel sleepModeDeepLabel = new DescriptionLabel("Sleep Mode Deep (uA)");
										GridBagConstraints gbc_sleepModeDeepLabel = new GridBagConstraints();
										gbc_sleepModeDeepLabel.anchor = GridBagConstraints.EAST;
										gbc_sleepModeDeepLabel.insets = new Insets(0, 0, 5, 5);
										gbc_sleepModeDeepLabel.gridx = 0;
										gbc_sleepModeDeepLabel.gridy = 6;
										timingPanel.add(sleepModeDeepLabel, gbc_sleepModeDeepLabel);
									}
									{
										sleepModeDeepField = new RoundedTextField();
										GridBagConstraints gbc_sleepModeDeepField = new GridBagConstraints();
										gbc_sleepModeDeepField.anchor = GridBagConstraints.NORTH;
										gbc_sleepModeDeepField.fill = GridBagConstraints.HORIZONTAL;
										gbc_sleepModeDeepField.insets = new Insets(0, 0, 5, 0);
										gbc_sleepModeDeepField.gridx = 1;
										gbc_sleepModeDeepField.gridy = 6;
										timingPanel.add(sleepModeDeepField, gbc_sleepModeDeepField);
										sleepModeDeepField.setColumns(10);
									}
									{
										DescriptionLabel csvFilePathLabel = new DescriptionLabel("CSV File Path");
										GridBagConstraints gbc_csvFilePathLabel = new GridBagConstraints();
										gbc_csvFilePathLabel.anchor = GridBagConstraints.EAST;
										gbc_csvFilePathLabel.insets = new Insets(0, 0, 5, 5);
										gbc_csvFilePathLabel.gridx = 0;
										gbc_csvFilePathLabel.gridy = 7;
										timingPanel.add(csvFilePathLabel, gbc_csvFilePathLabel);
									}
									{
										{
											// The browse button takes the input column of the CSV
											// row, and the path itself goes on the next row.
											csvBrowseButton = new HoverIconButton("...");
										}
										GridBagConstraints gbc_csvBrowseButton = new GridBagConstraints();
										gbc_csvBrowseButton.anchor = GridBagConstraints.NORTH;
										gbc_csvBrowseButton.fill = GridBagConstraints.HORIZONTAL;
										gbc_csvBrowseButton.insets = new Insets(0, 0, 5, 0);
										gbc_csvBrowseButton.gridx = 1;
										gbc_csvBrowseButton.gridy = 7;
										timingPanel.add(csvBrowseButton, gbc_csvBrowseButton);
									}
									{
										// Not editable, so the user cannot type a path; the text
										// changes only through setText calls from code.
										csvFilePathField = new RoundedTextField();
										csvFilePathField.setEditable(false);
										GridBagConstraints gbc_csvFilePathField = new GridBagConstraints();
										gbc_csvFilePathField.anchor = GridBagConstraints.NORTH;
										gbc_csvFilePathField.fill = GridBagConstraints.HORIZONTAL;
										gbc_csvFilePathField.insets = new Insets(0, 0, 5, 0);
										// Spans both timing columns on row 8, so a long path gets
										// the full panel width.
										gbc_csvFilePathField.gridwidth = 2;
										gbc_csvFilePathField.gridx = 0;
										gbc_csvFilePathField.gridy = 8;
										timingPanel.add(csvFilePathField, gbc_csvFilePathField);
										csvFilePathField.setColumns(10);
									}
									{
										// Last timing row; anchored NORTHWEST, and its bottom
										// inset is 0 because no row follows.
										enableUartParserCheckBox = new JCheckBox("Enable UART Protocol Parser");
										GridBagConstraints gbc_enableUartParserCheckBox = new GridBagConstraints();
										gbc_enableUartParserCheckBox.anchor = GridBagConstraints.NORTHWEST;
										gbc_enableUartParserCheckBox.insets = new Insets(0, 0, 0, 5);
										gbc_enableUartParserCheckBox.gridx = 0;
										gbc_enableUartParserCheckBox.gridy = 9;
										timingPanel.add(enableUartParserCheckBox, gbc_enableUartParserCheckBox);
									}
								}
							}

						}
					}
					{
						{
							/*
							 * Chart settings panel
							 */
							{
								// Chart tab: a titled "Basic" panel on the left and a titled
								// "Axis" panel on the right, with a 20-pixel gap column between.
								JPanel chartSettingsPanel = new JPanel();
								{
									chartSettingsPanel.setBorder(new EmptyBorder(
											10, 0, 0, 0));
								}
								tabbedPane.addTab("Chart Settings", null,
										chartSettingsPanel, null);
								{
									GridBagLayout gbl_chartSettingsPanel = new GridBagLayout();
									gbl_chartSettingsPanel.columnWidths = new int[] {
											0, 20, 0, 0 };
									// Row 0 has a minimum height of 247 pixels, so both chart
									// panels keep at least that height even when their contents
									// are shorter.
									gbl_chartSettingsPanel.rowHeights = new int[] {
											247, 0 };
									gbl_chartSettingsPanel.columnWeights = new double[] {
											1.0, 0.0, 1.0, Double.MIN_VALUE };
									gbl_chartSettingsPanel.rowWeights = new double[] {
											0.0, Double.MIN_VALUE };
									chartSettingsPanel
											.setLayout(gbl_chartSettingsPanel);
								}
								{

									// Basic settings
									{
										
										// Left chart panel with a titled border and an empty inner
										// border, so the title draws without extra padding.
										JPanel basicPanel = new JPanel();
										{
											basicPanel.setBorder(new TitledPanelBorder(
													new EmptyBorder(0, 0, 0, 0), "Basic"));
										}
										GridBagConstraints gbc_basicPanel = new GridBagConstraints();
										gbc_basicPanel.fill = GridBagConstraints.BOTH;
										gbc_basicPanel.insets = new Insets(0, 0, 0, 5);
										gbc_basicPanel.gridx = 0;
										gbc_basicPanel.gridy = 0;
										chartSettingsPanel.add(basicPanel,
												gbc_basicPanel);
										{
											// Three columns; column 2, with weight 1.0, takes
											// spare width so the combo and path field can stretch.
											GridBagLayout gbl_basicPanel = new GridBagLayout();
											gbl_basicPanel.columnWidths = new int[] {
													0, 0, 0, 0 };
											gbl_basicPanel.rowHeights = new int[] {
													0, 0, 0, 0, 0, 0, 0 };
											gbl_basicPanel.columnWeights = new double[] {
													0.0, 0.0, 1.0,
													Double.MIN_VALUE };
											gbl_basicPanel.rowWeights = new double[] {
													0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
													Double.MIN_VALUE };
											basicPanel.setLayout(gbl_basicPanel);
										}
										{
											// show current value when mouse on graph
											
											showCurrentValueCheckBox = new JCheckBox(
													"Show Current value when mouse on graph");
											// The checkboxes anchor NORTHWEST and span the panel
											// width, so their text starts at the left edge.
											GridBagConstraints gbc_showCurrentValueCheckBox = new GridBagConstraints();
											gbc_showCurrentValueCheckBox.anchor = GridBagConstraints.NORTHWEST;
											gbc_showCurrentValueCheckBox.insets = new Insets(
													0, 0, 5, 0);
											gbc_showCurrentValueCheckBox.gridwidth = 3;
											gbc_showCurrentValueCheckBox.gridx = 0;
											gbc_showCurrentValueCheckBox.gridy = 0;
											basicPanel.add(showCurrentValueCheckBox,
													gbc_showCurrentValueCheckBox);
										}
										{
											// create event markers on max sample
											// values
											
											createEventMarkersCheckBox = new JCheckBox(
													"Create Event Markers on max sample values");
											GridBagConstraints gbc_createEventMarkersCheckBox = new GridBagConstraints();
											gbc_createEventMarkersCheckBox.anchor = GridBagConstraints.NORTHWEST;
											gbc_createEventMarkersCheckBox.insets = new Insets(
													0, 0, 5, 0);
											gbc_createEventMarkersCheckBox.gridwidth = 3;
											gbc_createEventMarkersCheckBox.gridx = 0;
											gbc_createEventMarkersCheckBox.gridy = 1;
											basicPanel.add(createEventMarkersCheckBox,
													gbc_createEventMarkersCheckBox);
											{
												{
													// Created inside the event-marker block but added as
													// its own row 2, spanning only columns 0–1.
													enableLodCheckBox = new JCheckBox(
															"Enable Level Of Detail process (LOD)");

												}
												GridBagConstraints gbc_enableLodCheckBox = new GridBagConstraints();
												gbc_enableLodCheckBox.anchor = GridBagConstraints.NORTHWEST;
												gbc_enableLodCheckBox.insets = new Insets(
														0, 0, 5, 5);
												gbc_enableLodCheckBox.gridwidth = 2;
												gbc_enableLodCheckBox.gridx = 0;
												gbc_enableLodCheckBox.gridy = 2;
												basicPanel.add(enableLodCheckBox,
														gbc_enableLodCheckBox);
											}
										}
										{

											DescriptionLabel maxSamplesLabel = new DescriptionLabel(
													"Max Number of Samples To Draw");
											GridBagConstraints gbc_maxSamplesLabel = new GridBagConstraints();
											gbc_maxSamplesLabel.anchor = GridBagConstraints.EAST;
											gbc_maxSamplesLabel.insets = new Insets(0, 0,
													5, 5);
											gbc_maxSamplesLabel.gridx = 0;
											gbc_maxSamplesLabel.gridy = 3;
											basicPanel.add(maxSamplesLabel,
													gbc_maxSamplesLabel);
										}
										{

											maxSamplesCombo = new CustomComboBox();
											{

												// String counts from "2500" to "10000"; a reader
												// must parse the selected item, which starts at
												// "2500".
												maxSamplesCombo
														.setModel(new DefaultComboBoxModel<String>(
																new String[] { "2500",
																		"5000", "7500",
																		"10000" }));
											}
											GridBagConstraints gbc_maxSamplesCombo = new GridBagConstraints();
											gbc_maxSamplesCombo.anchor = GridBagConstraints.NORTH;
											gbc_maxSamplesCombo.fill = GridBagConstraints.HORIZONTAL;
											gbc_maxSamplesCombo.insets = new Insets(0, 0,
													5, 0);
											// Spans columns 1–2, so it stretches with the weighted
											// last column.
											gbc_maxSamplesCombo.gridwidth = 2;
											gbc_maxSamplesCombo.gridx = 1;
											gbc_maxSamplesCombo.gridy = 3;
											basicPanel.add(maxSamplesCombo,
													gbc_maxSamplesCombo);
										}
										{

											DescriptionLabel snapshotFilePathLabel = new DescriptionLabel(
													"Snapshot File Path");
											GridBagConstraints gbc_snapshotFilePathLabel = new GridBagConstraints();
											gbc_snapshotFilePathLabel.anchor = GridBagConstraints.EAST;
											gbc_snapshotFilePathLabel.insets = new Insets(
													0, 0, 5, 5);
											gbc_snapshotFilePathLabel.gridwidth = 2;
											gbc_snapshotFilePathLabel.gridx = 0;
											gbc_snapshotFilePathLabel.gridy = 4;
											basicPanel.add(snapshotFilePathLabel,
													gbc_snapshotFilePathLabel);
										}
										{

											{
												// Placed in column 2 of row 4, after the label that
												// spans columns 0–1; no action is attached to it
												// here.
												snapshotBrowseButton = new HoverIconButton("...");
											}
											GridBagConstraints gbc_snapshotBrowseButton = new GridBagConstraints();
											gbc_snapshotBrowseButton.anchor = GridBagConstraints.NORTHWEST;
											gbc_snapshotBrowseButton.insets = new Insets(
													0, 0, 5, 0);
											gbc_snapshotBrowseButton.gridx = 2;
											gbc_snapshotBrowseButton.gridy = 4;
											basicPanel.add(snapshotBrowseButton,
													gbc_snapshotBrowseButton);
										}
										{

											snapshotFilePathField = new RoundedTextField();
											{

												// Read-only like the CSV path: only code calls set
												// its text.
												snapshotFilePathField.setEditable(false);
											}
											GridBagConstraints gbc_snapshotFilePathField = new GridBagConstraints();
											gbc_snapshotFilePathField.anchor = GridBagConstraints.NORTH;
											gbc_snapshotFilePathField.fill = GridBagConstraints.HORIZONTAL;
											// Spans all three columns of row 5, so the path uses
											// the panel's full width.
											gbc_snapshotFilePathField.gridwidth = 3;
											gbc_snapshotFilePathField.gridx = 0;
											gbc_snapshotFilePathField.gridy = 5;
											basicPanel.add(snapshotFilePathField,
													gbc_snapshotFilePathField);
											snapshotFilePathField.setColumns(10);
										}
									}
									{

										// Axis settings panel
										{
											/*
											 * Axis
											 */
											{
												// Right half of the chart tab, in column 2 after the
												// 20-pixel gap column.
												JPanel axisPanel = new JPanel();
												{
													axisPanel.setBorder(new TitledPanelBorder(
															new EmptyBorder(0, 0, 0, 0),
															"Axis"));
												}
												GridBagConstraints gbc_axisPanel = new GridBagConstraints();
												gbc_axisPanel.fill = GridBagConstraints.BOTH;
												gbc_axisPanel.gridx = 2;
												gbc_axisPanel.gridy = 0;
												chartSettingsPanel.add(axisPanel,
														gbc_axisPanel);
												{
													// Two unweighted columns, so the plot combo keeps
													// its preferred width and the panel does not stretch
													// its content sideways.
													GridBagLayout gbl_axisPanel = new GridBagLayout();
													gbl_axisPanel.columnWidths = new int[] {
															0, 0, 0 };
													gbl_axisPanel.rowHeights = new int[] {
															0, 0, 0, 0, 0 };
													gbl_axisPanel.columnWeights = new double[] {
															0.0, 0.0, Double.MIN_VALUE };
													gbl_axisPanel.rowWeights = new double[] {
															0.0, 0.0, 0.0, 0.0,
															Double.MIN_VALUE };
													axisPanel.setLayout(gbl_axisPanel);
												}
												{

													DescriptionLabel plotLabel = new DescriptionLabel(
															"Plot");
													GridBagConstraints gbc_plotLabel = new GridBagConstraints();
													gbc_plotLabel.anchor = GridBagConstraints.WEST;
													gbc_plotLabel.insets = new Insets(0, 0,
															5, 5);
													gbc_plotLabel.gridx = 0;
													gbc_plotLabel.gridy = 0;
													axisPanel.add(plotLabel,
															gbc_plotLabel);
												}
												{

													plotCombo = new CustomComboBox();
													{

														// Items come from PlotItem.availableItems() when the
														// dialog is built.
														plotCombo
																.setModel(new DefaultComboBoxModel<PlotItem>(
																		PlotItem.availableItems()));
													}
													GridBagConstraints gbc_plotCombo = new GridBagConstraints();
													gbc_plotCombo.fill = GridBagConstraints.HORIZONTAL;
													gbc_plotCombo.insets = new Insets(0, 0,
															5, 0);
													gbc_plotCombo.gridx = 1;
													gbc_plotCombo.gridy = 0;
													axisPanel.add(plotCombo, gbc_plotCombo);
												}
												{

													// Both radio buttons span the two axis columns, one
													// row each.
													fitToMaxRadio = new JRadioButton(
															"Fit Current Axis To Maximum Value");
													GridBagConstraints gbc_fitToMaxRadio = new GridBagConstraints();
													gbc_fitToMaxRadio.anchor = GridBagConstraints.WEST;
													gbc_fitToMaxRadio.insets = new Insets(0,
															0, 5, 0);
													gbc_fitToMaxRadio.gridwidth = 2;
													gbc_fitToMaxRadio.gridx = 0;
													gbc_fitToMaxRadio.gridy = 1;
													axisPanel.add(fitToMaxRadio,
															gbc_fitToMaxRadio);
												}
												{

													fitToRangeRadio = new JRadioButton(
															"Fit Current Axis To Range Values");
													GridBagConstraints gbc_fitToRangeRadio = new GridBagConstraints();
													gbc_fitToRangeRadio.anchor = GridBagConstraints.WEST;
													gbc_fitToRangeRadio.insets = new Insets(0,
															0, 5, 0);
													gbc_fitToRangeRadio.gridwidth = 2;
													gbc_fitToRangeRadio.gridx = 0;
													gbc_fitToRangeRadio.gridy = 2;
													axisPanel.add(fitToRangeRadio,
															gbc_fitToRangeRadio);
												}
												{

													// Sits below the two radio buttons and spans both
													// axis columns.
													minMaxPanel = new JPanel();
													GridBagConstraints gbc_minMaxPanel = new GridBagConstraints();
													gbc_minMaxPanel.anchor = GridBagConstraints.NORTH;
													gbc_minMaxPanel.fill = GridBagConstraints.HORIZONTAL;
													gbc_minMaxPanel.gridwidth = 2;
													gbc_minMaxPanel.gridx = 0;
													gbc_minMaxPanel.gridy = 3;
													axisPanel.add(minMaxPanel,
															gbc_minMaxPanel);
													{

														GridBagLayout gbl_minMaxPanel = new GridBagLayout();
														// Fixed minimum sizes: 63 pixels for the row label,
														// 89 for the MIN column and 88 for the MAX column; a
														// 14-pixel header row sits above a 20-pixel field
														// row.
														gbl_minMaxPanel.columnWidths = new int[] {
																63, 89, 88, 0 };
														gbl_minMaxPanel.rowHeights = new int[] {
																14, 20, 0 };
														gbl_minMaxPanel.columnWeights = new double[] {
																0.0, 0.0, 0.0,
																Double.MIN_VALUE };
														gbl_minMaxPanel.rowWeights = new double[] {
																0.0, 0.0, Double.MIN_VALUE };
														minMaxPanel.setLayout(gbl_minMaxPanel);
													}
													{

														// Headers sit in columns 1 and 2, directly above
														// minField and maxField on row 1.
														DescriptionLabel minLabel = new DescriptionLabel(
																"MIN");
														GridBagConstraints gbc_minLabel = new GridBagConstraints();
														gbc_minLabel.anchor = GridBagConstraints.NORTH;
														gbc_minLabel.insets = new Insets(0, 0,
																5, 5);
														gbc_minLabel.gridx = 1;
														gbc_minLabel.gridy = 0;
														minMaxPanel.add(minLabel,
																gbc_minLabel);
													}
													{

														DescriptionLabel maxLabel = new DescriptionLabel(
																"MAX");
														GridBagConstraints gbc_maxLabel = new GridBagConstraints();
														gbc_maxLabel.anchor = GridBagConstraints.NORTH;
														gbc_maxLabel.insets = new Insets(0, 0,
																5, 0);
														gbc_maxLabel.gridx = 2;
														gbc_maxLabel.gridy = 0;
														minMaxPanel.add(maxLabel,
																gbc_maxLabel);
													}
													{

														// Row label for the range fields, giving their unit
														// as mA.
														DescriptionLabel currentLabel = new DescriptionLabel(
																"Current (mA)");
														GridBagConstraints gbc_currentLabel = new GridBagConstraints();
														gbc_currentLabel.anchor = GridBagConstraints.WEST;
														gbc_currentLabel.insets = new Insets(0,
																0, 0, 5);
														gbc_currentLabel.gridx = 0;
														gbc_currentLabel.gridy = 1;
														minMaxPanel.add(currentLabel,
																gbc_currentLabel);
													}
													{

														minField = new RoundedTextField();
														GridBagConstraints gbc_minField = new GridBagConstraints();
														gbc_minField.anchor = GridBagConstraints.NORTH;
														gbc_minField.fill = GridBagConstraints.HORIZONTAL;
														gbc_minField.insets = new Insets(0, 0,
																0, 5);
														gbc_minField.gridx = 1;
														gbc_minField.gridy = 1;
														minMaxPanel.add(minField,
																gbc_minField);
														minField.setColumns(10);
													}
													{

														// Last column, so no right inset, unlike minField's
														// 5 pixels.
														maxField = new RoundedTextField();
														GridBagConstraints gbc_maxField = new GridBagConstraints();
														gbc_maxField.anchor = GridBagConstraints.NORTH;
														gbc_maxField.fill = GridBagConstraints.HORIZONTAL;
														gbc_maxField.gridx = 2;
														gbc_maxField.gridy = 1;
														minMaxPanel.add(maxField,
																gbc_maxField);
														maxField.setColumns(10);
													}
												}
											}
										}

										
										// Only for PMM2 programmers: a third tab hosts the
										// TriggerPanel's UI, and the tab pane gets a fixed
										// preferred size. Otherwise triggerFunctionsPanel stays
										// null, and pack sizes the tabs from their contents.
										if (ProgrammerMain.isPmm2()) {
											triggerFunctionsPanel = new TriggerPanel();
											tabbedPane.addTab("Trigger Functions", null, triggerFunctionsPanel.getUi(),
													null);
											// Fixing the preferred size to 1000×550 makes pack
											// produce the same dialog size whichever tab holds the
											// most content.
											tabbedPane.setPreferredSize(new Dimension(1000, 550));
										}
									}
								}
							}
						}
						{
							{
								// Placed in row 2, below the 20-pixel spacer row; with no fill it
								// keeps its natural width and is centred horizontally.
								applyButton = new HoverIconButton("Apply");
							}
							GridBagConstraints gbc_applyButton = new GridBagConstraints();
							gbc_applyButton.anchor = GridBagConstraints.SOUTH;
							gbc_applyButton.gridx = 0;
							gbc_applyButton.gridy = 2;
							contentPanel.add(applyButton, gbc_applyButton);
						}
					}
				}
			}
		}
		{
			String imagesPath = "/resources/images/";
		}

	}

	
	/**
	 * Returns null unless ProgrammerMain.isPmm2() was true when the dialog was built, so callers
	 * must check before use.
	 */
	public TriggerPanel getTriggerFunctionsPanel() {
		return this.triggerFunctionsPanel;
	}

	/**
	 * Called once from initComponents to label the voltage field. For DA1453x it returns "Voltage
	 * (1.1V - 3.3V)"; for any other family, and when getChipFamily() returns null, it returns
	 * "Voltage (1.8V - 4.3V)".
	 */
	private String getVoltageLabel() {
		String voltageLabel;
		// The null check comes first because equals is called on the returned value; without it a
		// missing chip family would throw NullPointerException.
		if (AbstractMain.getChipFamily()!=null && AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)) {
			voltageLabel = "Voltage (1.1V - 3.3V)";
		} else {
			voltageLabel = "Voltage (1.8V - 4.3V)";
		}
		return voltageLabel;
	}
	
	private void clearState() {

	}
	
	/**
	 * Exposes the sample-rate combo, whose items are SampleRate constants.
	 */
	public CustomComboBox getSampleRateCombo() {
		return sampleRateCombo;
	}
	
	/**
	 * Exposes the single-offset calibration panel; it shares a grid cell with the channel panel.
	 */
	public JPanel getCalibrationPanel() {
		return calibrationPanel;
	}
	
	/**
	 * Exposes the per-channel calibration panel, which shares its cell with calibrationPanel.
	 */
	public JPanel getChannelCalibrationPanel() {
		return channelCalibrationPanel;
	}
}
