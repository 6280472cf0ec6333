/*
 * Builds a modal settings window whose constructor lays out every control once, while its fields
 * give other code in the package, and subclasses, access to those controls. initComponents nests
 * three layouts. The content pane holds a padded main grid. That grid places a hardware settings
 * grid on the left, a chart settings grid on the right and the OK button below the chart grid. In
 * the hardware grid each setting is a label in column 0 beside an input in column 1. The
 * current-axis scaling controls sit in an inner panel laid out by GroupLayout. Pressing OK calls
 * an OkButtonListener that holds this dialog.
 */
package com.v.settings;

import com.Framework.SampleRate;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.TitledPanelBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

// ConfigDialog2 is a UI component for managing various configuration settings.
public class ConfigDialog2 extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * The input controls and scalingPanel are protected, so subclasses and other classes in
	 * com.v.settings can load and read them. The labels and the three container panels stay
	 * private because nothing outside initComponents touches them.
	 */
	protected HoverIconButton csvBrowseButton;
	protected HoverIconButton okButton;
	protected JCheckBox createEventMarkersCheckBox;
	protected JCheckBox showCurrentValueCheckBox;
	protected CustomComboBox maxSamplingTimeComboBox;
	protected CustomComboBox maxSamplesComboBox;
	private DescriptionLabel calibrationOffsetLabel;
	private DescriptionLabel swCursorSamplesLabel;
	private DescriptionLabel autoTriggerThresholdLabel; // mA
	private DescriptionLabel autoStopTimeLabel; // ms
	private DescriptionLabel maxSamplingTimeLabel;
	private DescriptionLabel minLabel;
	private DescriptionLabel maxLabel;
	private DescriptionLabel currentLabel;
	private DescriptionLabel csvFilePathLabel;
	protected JPanel scalingPanel;
	protected RoundedTextField maxField;
	protected RoundedTextField minField;
	protected RoundedTextField multiplicationFactorField;
	protected RoundedTextField calibrationOffsetField; // mA
	protected CustomComboBox sampleRateComboBox;
	protected RoundedTextField autoTriggerThresholdField; // mA
	protected RoundedTextField autoStopTimeField;
	protected RoundedTextField swCursorSamplesField;
	protected RoundedTextField csvFilePathField;
	private JPanel hardwarePanel;
	private JPanel chartPanel;
	private DescriptionLabel snapshotFilePathLabel;
	protected HoverIconButton snapshotBrowseButton;
	protected RoundedTextField snapshotFilePathField;
	protected JCheckBox lodCheckBox;
	protected RoundedTextField timeOffsetField; // ms
	private DescriptionLabel preTriggerTimeLabel;
	protected RoundedTextField preTriggerTimeField;
	protected RoundedTextField sleepModeThresholdField; // uA
	protected CustomComboBox sleepModeComboBox;
	private DescriptionLabel swCursorToleranceLabel; // uA
	protected RoundedTextField swCursorToleranceField;
	protected JCheckBox uartParserCheckBox;
	protected JCheckBox drawNegativeCurrentCheckBox;
	protected RoundedTextField sleepExtendedField;
	protected RoundedTextField sleepDeepField;
	private DescriptionLabel sleepExtendedLabel; // uA
	private DescriptionLabel sleepDeepLabel; // uA
	private DescriptionLabel multiplicationFactorLabel;
	private JPanel mainPanel;

	// Constructor for ConfigDialog2.
	public ConfigDialog2(java.awt.Frame parent, boolean modal) {
		// The modal argument goes to JDialog, but the next two calls make the dialog
		// application-modal in every case. So setVisible(true) blocks its caller and input to the
		// application's other windows until the dialog is hidden or disposed.
		super(parent, modal);
		setModal(true);
		this.setModalityType(ModalityType.APPLICATION_MODAL);
		// The icon is resolved on the classpath from the root, so the image has to be packaged
		// under resources/images next to the classes.
		setIconImage(Toolkit.getDefaultToolkit().getImage(ConfigDialog2.class.getResource("/resources/images/config24.png")));
		setTitle("Configuration Dialog");
		// Components are built only after title and modality are set. initComponents ends with
		// pack, so the window already has its laid-out size before any caller shows it.
		initComponents();
	}

	// Method to initialize components of the dialog.
	private void initComponents() {
		// Closing from the title bar disposes the window, which also returns control from a
		// blocking modal setVisible(true) call.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		drawNegativeCurrentCheckBox = new JCheckBox("Draw Negative Current Values");
		// The content pane grid has one real cell, at least 323 pixels wide and 610 high. The
		// extra zero-size column and row carry weight Double.MIN_VALUE, the only nonzero weights.
		// Any spare window space therefore goes to them, and the main panel stays at its own size.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 323, 0 };
		gridBagLayout.rowHeights = new int[] { 610, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		getContentPane().setLayout(gridBagLayout);
		mainPanel = new JPanel();
		// Keeps a 10-pixel margin between the window edge and both settings panels on every side.
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		GridBagConstraints gbc_mainPanel = new GridBagConstraints();
		gbc_mainPanel.fill = GridBagConstraints.BOTH;
		gbc_mainPanel.gridx = 0;
		gbc_mainPanel.gridy = 0;
		getContentPane().add(mainPanel, gbc_mainPanel);
		GridBagLayout gbl_mainPanel = new GridBagLayout();
		// Column 0 (at least 323 px) takes the hardware panel. Column 1 is an empty 20-pixel
		// gutter, and column 2 (at least 308 px) takes the chart panel. Row 1 (at least 23 px)
		// holds only the OK button, under the chart panel.
		gbl_mainPanel.columnWidths = new int[] { 323, 20, 308, 0 };
		gbl_mainPanel.rowHeights = new int[] { 0, 23, 0 };
		gbl_mainPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_mainPanel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		mainPanel.setLayout(gbl_mainPanel);

		hardwarePanel = new JPanel();
		GridBagConstraints gbc_hardwarePanel = new GridBagConstraints();
		// Filling both ways lets the hardware panel stretch to the full height of row 0 when the
		// chart panel is the taller of the two, so their borders line up.
		gbc_hardwarePanel.fill = GridBagConstraints.BOTH;
		gbc_hardwarePanel.insets = new Insets(0, 0, 5, 5);
		gbc_hardwarePanel.gridx = 0;
		gbc_hardwarePanel.gridy = 0;
		mainPanel.add(hardwarePanel, gbc_hardwarePanel);
		hardwarePanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "H/W Settings"));
		GridBagLayout gbl_hardwarePanel = new GridBagLayout();
		// Column 0 keeps labels at their natural width. Column 1 has weight 1.0 and takes every
		// spare pixel of panel width for the inputs. Rows 0 to 15 hold one setting each. Row 1
		// gets 42 pixels for the three-line multiplication factor label, and row 13 gets 23 pixels
		// for the CSV browse button. The seventeenth entry is the zero-size spare row.
		gbl_hardwarePanel.columnWidths = new int[] { 0, 0, 0 };
		gbl_hardwarePanel.rowHeights = new int[] { 20, 42, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 23, 20, 20, 0 };
		gbl_hardwarePanel.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_hardwarePanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		hardwarePanel.setLayout(gbl_hardwarePanel);

		calibrationOffsetLabel = new DescriptionLabel();
		calibrationOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		calibrationOffsetLabel.setText("Calibration Offset (mA)");

		// Each component gets its own GridBagConstraints. GridBagLayout copies the constraints
		// when the component is added, so changing the object afterwards does not move the
		// component; call setConstraints to relocate it.
		GridBagConstraints gbConstraints1 = new GridBagConstraints();
		gbConstraints1.fill = GridBagConstraints.HORIZONTAL;
		// Every label in this grid follows the same pattern. Horizontal fill with right-aligned
		// text pushes the words against the input, the right inset of 5 separates them from column
		// 1, and the bottom inset of 5 spaces the rows. Inputs use the same bottom inset with no
		// right inset, since they reach the panel edge.
		gbConstraints1.insets = new Insets(0, 0, 5, 5);
		gbConstraints1.gridx = 0;
		gbConstraints1.gridy = 0;
		hardwarePanel.add(calibrationOffsetLabel, gbConstraints1);

		// calibrationOffsetField(mA)
		calibrationOffsetField = new RoundedTextField();
		// The text fields get their first text here, and no formatter or document filter is
		// attached to any of them. Any string can therefore be typed, and the code that reads a
		// field must parse it and check its range.
		calibrationOffsetField.setText("jTextField1");
		GridBagConstraints gbc_calibrationOffsetField = new GridBagConstraints();
		gbc_calibrationOffsetField.anchor = GridBagConstraints.NORTH;
		gbc_calibrationOffsetField.fill = GridBagConstraints.HORIZONTAL;
		gbc_calibrationOffsetField.insets = new Insets(0, 0, 5, 0);
		gbc_calibrationOffsetField.gridx = 1;
		gbc_calibrationOffsetField.gridy = 0;
		hardwarePanel.add(calibrationOffsetField, gbc_calibrationOffsetField);

		// Multiplication Factor!
		multiplicationFactorLabel = new DescriptionLabel("<html>Multiplication Factor<br>revD, revE  motherboards: 100<br>revC motherboards: 50</html>");

		GridBagConstraints gbConstraints_multiplicationFactor = new GridBagConstraints();
		// Anchored NORTHEAST without fill, the label keeps its own size and sits in the top-right
		// corner of its cell, against column 1.
		gbConstraints_multiplicationFactor.anchor = GridBagConstraints.NORTHEAST;
		gbConstraints_multiplicationFactor.insets = new Insets(0, 0, 5, 5);
		gbConstraints_multiplicationFactor.gridx = 0;
		gbConstraints_multiplicationFactor.gridy = 1;
		hardwarePanel.add(multiplicationFactorLabel, gbConstraints_multiplicationFactor);

		// multiplicationFactorField(times)
		multiplicationFactorField = new RoundedTextField();
		multiplicationFactorField.setText("jTextField2");
		GridBagConstraints gbc_multiplicationFactorField = new GridBagConstraints();
		// SOUTH puts this field at the bottom of the 42-pixel row. Every other input in the grid
		// is anchored NORTH.
		gbc_multiplicationFactorField.anchor = GridBagConstraints.SOUTH;
		gbc_multiplicationFactorField.fill = GridBagConstraints.HORIZONTAL;
		gbc_multiplicationFactorField.insets = new Insets(0, 0, 5, 0);
		gbc_multiplicationFactorField.gridx = 1;
		gbc_multiplicationFactorField.gridy = 1;
		hardwarePanel.add(multiplicationFactorField, gbc_multiplicationFactorField);

		// swCursorSamplesLabel(samples)
		swCursorSamplesLabel = new DescriptionLabel();
		swCursorSamplesLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		swCursorSamplesLabel.setText("Samples for SW Cursor");

		GridBagConstraints gbc_swCursorSamplesLabel = new GridBagConstraints();
		gbc_swCursorSamplesLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_swCursorSamplesLabel.insets = new Insets(0, 0, 5, 5);
		gbc_swCursorSamplesLabel.gridx = 0;
		gbc_swCursorSamplesLabel.gridy = 2;
		hardwarePanel.add(swCursorSamplesLabel, gbc_swCursorSamplesLabel);

		// swCursorSamplesField(samples)
		swCursorSamplesField = new RoundedTextField();
		swCursorSamplesField.setText("jTextField3");
		GridBagConstraints gbc_swCursorSamplesField = new GridBagConstraints();
		gbc_swCursorSamplesField.anchor = GridBagConstraints.NORTH;
		gbc_swCursorSamplesField.fill = GridBagConstraints.HORIZONTAL;
		gbc_swCursorSamplesField.insets = new Insets(0, 0, 5, 0);
		gbc_swCursorSamplesField.gridx = 1;
		gbc_swCursorSamplesField.gridy = 2;
		hardwarePanel.add(swCursorSamplesField, gbc_swCursorSamplesField);

		// swCursorToleranceLabel(uA)
		swCursorToleranceLabel = new DescriptionLabel();
		swCursorToleranceLabel.setText("SW Cursor Tolerance (uA)");
		swCursorToleranceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_swCursorToleranceLabel = new GridBagConstraints();
		gbc_swCursorToleranceLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_swCursorToleranceLabel.insets = new Insets(0, 0, 5, 5);
		gbc_swCursorToleranceLabel.gridx = 0;
		gbc_swCursorToleranceLabel.gridy = 3;
		hardwarePanel.add(swCursorToleranceLabel, gbc_swCursorToleranceLabel);

		// swCursorToleranceField(uA)
		swCursorToleranceField = new RoundedTextField();
		swCursorToleranceField.setText("jTextField4");
		GridBagConstraints gbc_swCursorToleranceField = new GridBagConstraints();
		gbc_swCursorToleranceField.anchor = GridBagConstraints.NORTH;
		gbc_swCursorToleranceField.fill = GridBagConstraints.HORIZONTAL;
		gbc_swCursorToleranceField.insets = new Insets(0, 0, 5, 0);
		gbc_swCursorToleranceField.gridx = 1;
		gbc_swCursorToleranceField.gridy = 3;
		hardwarePanel.add(swCursorToleranceField, gbc_swCursorToleranceField);

		// timeOffsetLabel(ms)
		DescriptionLabel timeOffsetLabel = new DescriptionLabel();
		timeOffsetLabel.setText("Time offset of SW Cursor (ms)");
		timeOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		GridBagConstraints gbc_timeOffsetLabel = new GridBagConstraints();
		gbc_timeOffsetLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_timeOffsetLabel.insets = new Insets(0, 0, 5, 5);
		gbc_timeOffsetLabel.gridx = 0;
		gbc_timeOffsetLabel.gridy = 4;
		hardwarePanel.add(timeOffsetLabel, gbc_timeOffsetLabel);

		// timeOffsetField(ms)
		timeOffsetField = new RoundedTextField();
		timeOffsetField.setText("jTextField3");
		GridBagConstraints gbc_timeOffsetField = new GridBagConstraints();
		gbc_timeOffsetField.anchor = GridBagConstraints.NORTH;
		gbc_timeOffsetField.fill = GridBagConstraints.HORIZONTAL;
		gbc_timeOffsetField.insets = new Insets(0, 0, 5, 0);
		gbc_timeOffsetField.gridx = 1;
		gbc_timeOffsetField.gridy = 4;
		hardwarePanel.add(timeOffsetField, gbc_timeOffsetField);

		// autoTriggerThresholdLabel(mA)
		autoTriggerThresholdLabel = new DescriptionLabel();
		autoTriggerThresholdLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		autoTriggerThresholdLabel.setText("Auto Trigger Threshold (mA)");

		GridBagConstraints gbConstraints5 = new GridBagConstraints();
		gbConstraints5.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints5.insets = new Insets(0, 0, 5, 5);
		gbConstraints5.gridx = 0;
		gbConstraints5.gridy = 5;
		hardwarePanel.add(autoTriggerThresholdLabel, gbConstraints5);

		// autoTriggerThresholdField(mA)
		autoTriggerThresholdField = new RoundedTextField();
		autoTriggerThresholdField.setText("jTextField4");
		GridBagConstraints gbc_autoTriggerThresholdField = new GridBagConstraints();
		gbc_autoTriggerThresholdField.anchor = GridBagConstraints.NORTH;
		gbc_autoTriggerThresholdField.fill = GridBagConstraints.HORIZONTAL;
		gbc_autoTriggerThresholdField.insets = new Insets(0, 0, 5, 0);
		gbc_autoTriggerThresholdField.gridx = 1;
		gbc_autoTriggerThresholdField.gridy = 5;
		hardwarePanel.add(autoTriggerThresholdField, gbc_autoTriggerThresholdField);

		// autoStopTimeLabel(ms)
		autoStopTimeLabel = new DescriptionLabel();
		autoStopTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		autoStopTimeLabel.setText("Auto Stop Sampling Time (ms)");

		GridBagConstraints gbConstraints6 = new GridBagConstraints();
		gbConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints6.insets = new Insets(0, 0, 5, 5);
		gbConstraints6.gridx = 0;
		gbConstraints6.gridy = 6;
		hardwarePanel.add(autoStopTimeLabel, gbConstraints6);

		// autoStopTimeField(ms)
		autoStopTimeField = new RoundedTextField();
		autoStopTimeField.setText("jTextField5");
		GridBagConstraints gbc_autoStopTimeField = new GridBagConstraints();
		gbc_autoStopTimeField.anchor = GridBagConstraints.NORTH;
		gbc_autoStopTimeField.fill = GridBagConstraints.HORIZONTAL;
		gbc_autoStopTimeField.insets = new Insets(0, 0, 5, 0);
		gbc_autoStopTimeField.gridx = 1;
		gbc_autoStopTimeField.gridy = 6;
		hardwarePanel.add(autoStopTimeField, gbc_autoStopTimeField);

		// preTriggerTimeLabel(ms)
		preTriggerTimeLabel = new DescriptionLabel();
		preTriggerTimeLabel.setText("Pre trigger sampling time (ms)");
		preTriggerTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		GridBagConstraints gbConstraints_preTriggerTimeLabel = new GridBagConstraints();
		gbConstraints_preTriggerTimeLabel.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints_preTriggerTimeLabel.insets = new Insets(0, 0, 5, 5);
		gbConstraints_preTriggerTimeLabel.gridx = 0;
		gbConstraints_preTriggerTimeLabel.gridy = 7;
		hardwarePanel.add(preTriggerTimeLabel, gbConstraints_preTriggerTimeLabel);

		// preTriggerTimeField(ms)
		preTriggerTimeField = new RoundedTextField();
		preTriggerTimeField.setText("jTextField4");
		GridBagConstraints gbc_preTriggerTimeField = new GridBagConstraints();
		gbc_preTriggerTimeField.anchor = GridBagConstraints.NORTH;
		gbc_preTriggerTimeField.fill = GridBagConstraints.HORIZONTAL;
		gbc_preTriggerTimeField.insets = new Insets(0, 0, 5, 0);
		gbc_preTriggerTimeField.gridx = 1;
		gbc_preTriggerTimeField.gridy = 7;
		hardwarePanel.add(preTriggerTimeField, gbc_preTriggerTimeField);

		// maxSamplingTimeLabel(ms)
		maxSamplingTimeLabel = new DescriptionLabel();
		maxSamplingTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		maxSamplingTimeLabel.setText("Max Allowed Sampling Time (ms)");
		maxSamplingTimeLabel.setToolTipText("");
		GridBagConstraints gbConstraints7 = new GridBagConstraints();
		gbConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints7.insets = new Insets(0, 0, 5, 5);
		gbConstraints7.gridx = 0;
		gbConstraints7.gridy = 8;
		hardwarePanel.add(maxSamplingTimeLabel, gbConstraints7);

		// maxSamplingTimeComboBox(ms)
		maxSamplingTimeComboBox = new CustomComboBox();
		// The nine choices are millisecond values from 2500 to 60000, stored as Strings.
		// getSelectedItem therefore returns a String, and the reader must convert it before
		// comparing times.
		maxSamplingTimeComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "2500", "5000", "7500",
				"10000", "20000", "30000", "40000", "50000", "60000" }));
		GridBagConstraints gbc_maxSamplingTimeComboBox = new GridBagConstraints();
		gbc_maxSamplingTimeComboBox.anchor = GridBagConstraints.NORTH;
		gbc_maxSamplingTimeComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_maxSamplingTimeComboBox.insets = new Insets(0, 0, 5, 0);
		gbc_maxSamplingTimeComboBox.gridx = 1;
		gbc_maxSamplingTimeComboBox.gridy = 8;
		hardwarePanel.add(maxSamplingTimeComboBox, gbc_maxSamplingTimeComboBox);

		// sleepModeLabel(combo)
		DescriptionLabel sleepModeLabel = new DescriptionLabel();
		sleepModeLabel.setText("Sleep Mode");
		sleepModeLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		GridBagConstraints gbConstraints_sleepModeLabel = new GridBagConstraints();
		gbConstraints_sleepModeLabel.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints_sleepModeLabel.insets = new Insets(0, 0, 5, 5);
		gbConstraints_sleepModeLabel.gridx = 0;
		gbConstraints_sleepModeLabel.gridy = 9;
		hardwarePanel.add(sleepModeLabel, gbConstraints_sleepModeLabel);

		// sleepModeComboBox(combo)
		sleepModeComboBox = new CustomComboBox();
		// The box holds one entry per MemoryDepth constant, in declaration order. The selected
		// item is the constant itself, and adding a constant adds a choice.
		sleepModeComboBox.setModel(new DefaultComboBoxModel<>(MemoryDepth.values()));
		GridBagConstraints gbc_sleepModeComboBox = new GridBagConstraints();
		gbc_sleepModeComboBox.anchor = GridBagConstraints.NORTH;
		gbc_sleepModeComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_sleepModeComboBox.insets = new Insets(0, 0, 5, 0);
		gbc_sleepModeComboBox.gridx = 1;
		gbc_sleepModeComboBox.gridy = 9;
		hardwarePanel.add(sleepModeComboBox, gbc_sleepModeComboBox);

		// sleepModeThresholdLabel(uA)
		DescriptionLabel sleepModeThresholdLabel = new DescriptionLabel();
		sleepModeThresholdLabel.setText("Sleep Mode Threshold (uA)");
		sleepModeThresholdLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		GridBagConstraints gbConstraints_sleepModeThresholdLabel = new GridBagConstraints();
		gbConstraints_sleepModeThresholdLabel.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints_sleepModeThresholdLabel.insets = new Insets(0, 0, 5, 5);
		gbConstraints_sleepModeThresholdLabel.gridx = 0;
		gbConstraints_sleepModeThresholdLabel.gridy = 10;
		hardwarePanel.add(sleepModeThresholdLabel, gbConstraints_sleepModeThresholdLabel);

		// sleepModeThresholdField(uA)
		sleepModeThresholdField = new RoundedTextField();
		sleepModeThresholdField.setText("jTextField4");
		GridBagConstraints gbc_sleepModeThresholdField = new GridBagConstraints();
		gbc_sleepModeThresholdField.anchor = GridBagConstraints.NORTH;
		gbc_sleepModeThresholdField.fill = GridBagConstraints.HORIZONTAL;
		gbc_sleepModeThresholdField.insets = new Insets(0, 0, 5, 0);
		gbc_sleepModeThresholdField.gridx = 1;
		gbc_sleepModeThresholdField.gridy = 10;
		hardwarePanel.add(sleepModeThresholdField, gbc_sleepModeThresholdField);

		// sleepExtendedLabel(uA)
		sleepExtendedLabel = new DescriptionLabel();
		sleepExtendedLabel.setText("Sleep Mode Extended (uA)");
		sleepExtendedLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		GridBagConstraints gbConstraints_sleepExtendedLabel = new GridBagConstraints();
		gbConstraints_sleepExtendedLabel.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints_sleepExtendedLabel.insets = new Insets(0, 0, 5, 5);
		gbConstraints_sleepExtendedLabel.gridx = 0;
		gbConstraints_sleepExtendedLabel.gridy = 11;
		hardwarePanel.add(sleepExtendedLabel, gbConstraints_sleepExtendedLabel);

		// sleepExtendedField(uA)
		sleepExtendedField = new RoundedTextField();
		sleepExtendedField.setText("jTextField4");
		GridBagConstraints gbc_sleepExtendedField = new GridBagConstraints();
		gbc_sleepExtendedField.anchor = GridBagConstraints.NORTH;
		gbc_sleepExtendedField.fill = GridBagConstraints.HORIZONTAL;
		gbc_sleepExtendedField.insets = new Insets(0, 0, 5, 0);
		gbc_sleepExtendedField.gridx = 1;
		gbc_sleepExtendedField.gridy = 11;
		hardwarePanel.add(sleepExtendedField, gbc_sleepExtendedField);

		// sleepDeepLabel(uA)
		sleepDeepLabel = new DescriptionLabel();
		sleepDeepLabel.setText("Sleep Mode Deep (uA)");
		sleepDeepLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		GridBagConstraints gbConstraints_sleepDeepLabel = new GridBagConstraints();
		gbConstraints_sleepDeepLabel.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints_sleepDeepLabel.insets = new Insets(0, 0, 5, 5);
		gbConstraints_sleepDeepLabel.gridx = 0;
		gbConstraints_sleepDeepLabel.gridy = 12;
		hardwarePanel.add(sleepDeepLabel, gbConstraints_sleepDeepLabel);

		// sleepDeepField(uA)
		sleepDeepField = new RoundedTextField();
		sleepDeepField.setText("jTextField4");
		GridBagConstraints gbc_sleepDeepField = new GridBagConstraints();
		gbc_sleepDeepField.anchor = GridBagConstraints.NORTH;
		gbc_sleepDeepField.fill = GridBagConstraints.HORIZONTAL;
		gbc_sleepDeepField.insets = new Insets(0, 0, 5, 0);
		gbc_sleepDeepField.gridx = 1;
		gbc_sleepDeepField.gridy = 12;
		hardwarePanel.add(sleepDeepField, gbc_sleepDeepField);

		// CSV File Path Settings!
		// csvFilePathLabel
		csvFilePathLabel = new DescriptionLabel();
		csvFilePathLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		csvFilePathLabel.setText("CSV File Path");

		GridBagConstraints gbConstraints8 = new GridBagConstraints();
		gbConstraints8.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints8.insets = new Insets(0, 0, 5, 5);
		gbConstraints8.gridx = 0;
		gbConstraints8.gridy = 13;
		// Row 13 pairs this label with the browse button, and the path field goes on row 14 below
		// them.
		hardwarePanel.add(csvFilePathLabel, gbConstraints8);

		// csvBrowseButton
		csvBrowseButton = new HoverIconButton();
		csvBrowseButton.setText("...");
		GridBagConstraints gbc_csvBrowseButton = new GridBagConstraints();
		gbc_csvBrowseButton.anchor = GridBagConstraints.NORTH;
		gbc_csvBrowseButton.fill = GridBagConstraints.HORIZONTAL;
		gbc_csvBrowseButton.insets = new Insets(0, 0, 5, 0);
		gbc_csvBrowseButton.gridx = 1;
		gbc_csvBrowseButton.gridy = 13;
		hardwarePanel.add(csvBrowseButton, gbc_csvBrowseButton);

		// csvFilePathField
		csvFilePathField = new RoundedTextField();
		// The field is read-only, so its path changes only through setText from code.
		// setColumns(10) sets its preferred width, but gridwidth 2 with horizontal fill stretches
		// it under both the label and the button.
		csvFilePathField.setEditable(false);
		csvFilePathField.setColumns(10);
		GridBagConstraints gridBagConstraints_csvField = new GridBagConstraints();
		gridBagConstraints_csvField.anchor = GridBagConstraints.NORTH;
		gridBagConstraints_csvField.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_csvField.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints_csvField.gridwidth = 2;
		gridBagConstraints_csvField.gridx = 0;
		gridBagConstraints_csvField.gridy = 14;
		hardwarePanel.add(csvFilePathField, gridBagConstraints_csvField);

		// sampleRateLabel
		DescriptionLabel sampleRateLabel = new DescriptionLabel();
		sampleRateLabel.setToolTipText("");
		sampleRateLabel.setText("Sample Rate");
		sampleRateLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		GridBagConstraints gbConstraints9 = new GridBagConstraints();
		gbConstraints9.fill = GridBagConstraints.HORIZONTAL;
		// Row 15 is the last row of the hardware grid, so the label and the combo box drop the
		// 5-pixel bottom inset used above.
		gbConstraints9.insets = new Insets(0, 0, 0, 5);
		gbConstraints9.gridx = 0;
		gbConstraints9.gridy = 15;
		hardwarePanel.add(sampleRateLabel, gbConstraints9);

		// sampleRateComboBox
		sampleRateComboBox = new CustomComboBox();
		// Lists every SampleRate constant in declaration order. The selected item is the constant,
		// not a string.
		sampleRateComboBox.setModel(new DefaultComboBoxModel<>(SampleRate.values()));
		GridBagConstraints gbc_sampleRateComboBox = new GridBagConstraints();
		gbc_sampleRateComboBox.anchor = GridBagConstraints.NORTH;
		gbc_sampleRateComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_sampleRateComboBox.gridx = 1;
		gbc_sampleRateComboBox.gridy = 15;
		hardwarePanel.add(sampleRateComboBox, gbc_sampleRateComboBox);

		// chartPanel
		chartPanel = new JPanel();
		GridBagConstraints gridBagConstraints_chartPanel = new GridBagConstraints();
		gridBagConstraints_chartPanel.fill = GridBagConstraints.BOTH;
		gridBagConstraints_chartPanel.insets = new Insets(0, 0, 5, 0);
		// Column 2 of the main grid, right of the 20-pixel gutter. Filling both ways stretches it
		// to the full height of row 0 when the hardware panel is taller.
		gridBagConstraints_chartPanel.gridx = 2;
		gridBagConstraints_chartPanel.gridy = 0;
		mainPanel.add(chartPanel, gridBagConstraints_chartPanel);
		chartPanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Chart Settings"));
		GridBagLayout gbl_chartPanel = new GridBagLayout();
		// The three columns are at least 186, 33 and 48 pixels wide. Column 0 holds the
		// max-samples label, columns 1 and 2 together hold its combo box, and column 2 alone holds
		// the snapshot browse button. Row 5 is 86 pixels tall for the scaling panel.
		gbl_chartPanel.columnWidths = new int[] { 186, 33, 48, 0 };
		gbl_chartPanel.rowHeights = new int[] { 23, 23, 23, 23, 20, 86, 23, 20, 0 };
		gbl_chartPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_chartPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		chartPanel.setLayout(gbl_chartPanel);

		// showCurrentValueCheckBox
		showCurrentValueCheckBox = new JCheckBox();
		showCurrentValueCheckBox.setText("Show Current value when mouse on graph");
		GridBagConstraints gridBagConstraints_showCurrentValueCheckBox = new GridBagConstraints();
		gridBagConstraints_showCurrentValueCheckBox.anchor = GridBagConstraints.NORTHWEST;
		// This checkbox spans columns 0 and 1 with a right inset of 5, while the next three
		// checkboxes span all three columns.
		gridBagConstraints_showCurrentValueCheckBox.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints_showCurrentValueCheckBox.gridwidth = 2;
		gridBagConstraints_showCurrentValueCheckBox.gridx = 0;
		gridBagConstraints_showCurrentValueCheckBox.gridy = 0;
		chartPanel.add(showCurrentValueCheckBox, gridBagConstraints_showCurrentValueCheckBox);

		// createEventMarkersCheckBox
		createEventMarkersCheckBox = new JCheckBox();
		createEventMarkersCheckBox.setText("Create Event Markers on max sample values");
		GridBagConstraints gridBagConstraints_createEventMarkersCheckBox = new GridBagConstraints();
		gridBagConstraints_createEventMarkersCheckBox.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_createEventMarkersCheckBox.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints_createEventMarkersCheckBox.gridwidth = 3;
		gridBagConstraints_createEventMarkersCheckBox.gridx = 0;
		gridBagConstraints_createEventMarkersCheckBox.gridy = 1;
		chartPanel.add(createEventMarkersCheckBox, gridBagConstraints_createEventMarkersCheckBox);

		// lodCheckBox
		lodCheckBox = new JCheckBox();
		lodCheckBox.setText("Enable Level Of Detail process (LOD)");
		GridBagConstraints gridBagConstraints_lodCheckBox = new GridBagConstraints();
		gridBagConstraints_lodCheckBox.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_lodCheckBox.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints_lodCheckBox.gridwidth = 3;
		gridBagConstraints_lodCheckBox.gridx = 0;
		gridBagConstraints_lodCheckBox.gridy = 2;
		chartPanel.add(lodCheckBox, gridBagConstraints_lodCheckBox);

		// uartParserCheckBox
		uartParserCheckBox = new JCheckBox();
		uartParserCheckBox.setText("Enable UART Protocol Parser");
		GridBagConstraints gbConstraints13 = new GridBagConstraints();
		// Unlike the other checkboxes, this one is anchored NORTH and fills the full three-column
		// width rather than keeping its natural width at the top-left.
		gbConstraints13.anchor = GridBagConstraints.NORTH;
		gbConstraints13.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints13.insets = new Insets(0, 0, 5, 0);
		gbConstraints13.gridwidth = 3;
		gbConstraints13.gridx = 0;
		gbConstraints13.gridy = 3;
		chartPanel.add(uartParserCheckBox, gbConstraints13);

		// maxSamplesLabel
		DescriptionLabel maxSamplesLabel = new DescriptionLabel();
		maxSamplesLabel.setToolTipText("");
		maxSamplesLabel.setText("Max Number of Samples To Draw");
		maxSamplesLabel.setHorizontalAlignment(SwingConstants.LEFT);

		GridBagConstraints gbConstraints14 = new GridBagConstraints();
		gbConstraints14.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints14.insets = new Insets(0, 0, 5, 5);
		gbConstraints14.gridx = 0;
		gbConstraints14.gridy = 4;
		chartPanel.add(maxSamplesLabel, gbConstraints14);

		// maxSamplesComboBox
		maxSamplesComboBox = new CustomComboBox();
		// The choices are the Strings 2500 to 10000, so the selection has to be parsed. gridwidth
		// 2 gives the box columns 1 and 2, at least 81 pixels (33 + 48).
		maxSamplesComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "2500", "5000", "7500", "10000" }));
		GridBagConstraints gridBagConstraints_maxSamplesComboBox = new GridBagConstraints();
		gridBagConstraints_maxSamplesComboBox.anchor = GridBagConstraints.NORTH;
		gridBagConstraints_maxSamplesComboBox.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_maxSamplesComboBox.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints_maxSamplesComboBox.gridwidth = 2;
		gridBagConstraints_maxSamplesComboBox.gridx = 1;
		gridBagConstraints_maxSamplesComboBox.gridy = 4;
		chartPanel.add(maxSamplesComboBox, gridBagConstraints_maxSamplesComboBox);

		// scalingPanel
		scalingPanel = new JPanel();

		// Current Label
		currentLabel = new DescriptionLabel();

		// Min Field
		minField = new RoundedTextField();

		// Max Field
		maxField = new RoundedTextField();

		// Min Label
		minLabel = new DescriptionLabel();

		// Max Label
		maxLabel = new DescriptionLabel();

		// The outer titled border draws the heading. The inner titled border, with empty text,
		// only contributes the default frame line.
		scalingPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createTitledBorder(""), "Custom Scaling of Current Axis"));

		currentLabel.setText("Current (mA)");

		minField.setText("jTextField6");

		maxField.setText("jTextField8");

		minLabel.setText("MIN");

		maxLabel.setText("MAX");

		// The scaling panel spans all three columns of the 86-pixel row 5 and fills it both ways,
		// so the GroupLayout below gets the whole row.
		GridBagConstraints gbc_scalingPanel = new GridBagConstraints();
		gbc_scalingPanel.fill = GridBagConstraints.BOTH;
		gbc_scalingPanel.insets = new Insets(0, 0, 5, 0);
		gbc_scalingPanel.gridwidth = 3;
		gbc_scalingPanel.gridx = 0;
		gbc_scalingPanel.gridy = 5;
		chartPanel.add(scalingPanel, gbc_scalingPanel);

		// GroupLayout adds each component named in a group to scalingPanel itself, which is why no
		// add calls appear. Every component has to appear in both the horizontal and the vertical
		// group, or laying out the panel throws IllegalStateException.
		GroupLayout scalingPanelLayout = new GroupLayout(scalingPanel);
		// From left to right: a container gap, the current label, a wider unrelated gap, a MIN
		// column, a related gap and a MAX column. Each column centres its label over a field whose
		// minimum, preferred and maximum widths are all 74. Resizing the dialog therefore never
		// stretches the two fields.
		scalingPanelLayout.setHorizontalGroup(
			scalingPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(scalingPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(currentLabel)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(scalingPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(minLabel, GroupLayout.Alignment.CENTER)
						.addComponent(minField, 74, 74, 74))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(scalingPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(maxLabel, GroupLayout.Alignment.CENTER)
						.addComponent(maxField, 74, 74, 74)))
		);
		// The MIN and MAX labels form the first baseline-aligned row and the two fields form the
		// second. The current label joins the second row, so it lines up with the fields rather
		// than with the headings. The closing container gap is at least 40 pixels and can grow
		// without limit, so spare height collects below the controls.
		scalingPanelLayout.setVerticalGroup(
			scalingPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(scalingPanelLayout.createSequentialGroup()
					.addGroup(scalingPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(minLabel)
						.addComponent(maxLabel))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(scalingPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(minField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(maxField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(currentLabel))
					.addContainerGap(40, Short.MAX_VALUE))
		);
		// The layout must be installed on the same container given to its constructor. Installing
		// it on another container makes GroupLayout throw IllegalArgumentException when that
		// container is laid out.
		scalingPanel.setLayout(scalingPanelLayout);

		// snapshotFilePathLabel
		snapshotFilePathLabel = new DescriptionLabel();
		snapshotFilePathLabel.setText("Snapshot File Path");
		snapshotFilePathLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_snapshotFilePathLabel = new GridBagConstraints();
		gbc_snapshotFilePathLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_snapshotFilePathLabel.insets = new Insets(0, 0, 5, 5);
		// The label spans columns 0 and 1 so that the browse button can take column 2 of the same
		// row. The read-only path field on row 7 spans all three.
		gbc_snapshotFilePathLabel.gridwidth = 2;
		gbc_snapshotFilePathLabel.gridx = 0;
		gbc_snapshotFilePathLabel.gridy = 6;
		chartPanel.add(snapshotFilePathLabel, gbc_snapshotFilePathLabel);

		// snapshotBrowseButton
		snapshotBrowseButton = new HoverIconButton();
		snapshotBrowseButton.setText("...");
		GridBagConstraints gbc_snapshotBrowseButton = new GridBagConstraints();
		gbc_snapshotBrowseButton.anchor = GridBagConstraints.NORTH;
		gbc_snapshotBrowseButton.fill = GridBagConstraints.HORIZONTAL;
		gbc_snapshotBrowseButton.insets = new Insets(0, 0, 5, 0);
		gbc_snapshotBrowseButton.gridx = 2;
		gbc_snapshotBrowseButton.gridy = 6;
		chartPanel.add(snapshotBrowseButton, gbc_snapshotBrowseButton);

		// snapshotFilePathField
		snapshotFilePathField = new RoundedTextField();
		// The field is read-only like the CSV path field, and as the last row of the chart grid it
		// has no bottom inset.
		snapshotFilePathField.setEditable(false);
		snapshotFilePathField.setColumns(10);
		GridBagConstraints gbc_snapshotFilePathField = new GridBagConstraints();
		gbc_snapshotFilePathField.anchor = GridBagConstraints.NORTH;
		gbc_snapshotFilePathField.fill = GridBagConstraints.HORIZONTAL;
		gbc_snapshotFilePathField.gridwidth = 3;
		gbc_snapshotFilePathField.gridx = 0;
		gbc_snapshotFilePathField.gridy = 7;
		chartPanel.add(snapshotFilePathField, gbc_snapshotFilePathField);

		// okButton
		okButton = new HoverIconButton();
		GridBagConstraints gbc_okButton = new GridBagConstraints();
		// The OK button sits in row 1, column 2 of the main grid, under the chart panel. Anchored
		// NORTHEAST without fill, it keeps its preferred size at the right edge.
		gbc_okButton.anchor = GridBagConstraints.NORTHEAST;
		gbc_okButton.gridx = 2;
		gbc_okButton.gridy = 1;
		mainPanel.add(okButton, gbc_okButton);
		// Each press calls OkButtonListener.actionPerformed, and the listener holds this dialog in
		// its final dialog field.
		okButton.addActionListener(new OkButtonListener(this));
		okButton.setText("OK");

		// pack sizes the window from the sizes reported by all three nested layouts, so it has to
		// run after the last component is added. Components added later are not counted until the
		// dialog is packed or revalidated again.
		pack();
	}
}
