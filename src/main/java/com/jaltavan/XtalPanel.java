/*
 * Lays out the Xtal controls inside the contentPanel inherited from XtalView, in four stacked
 * rows: a help button, an output section, a trimming section and a calibration section. The panel
 * attaches no listeners and holds no state beyond the widgets. It only creates and places them,
 * then hands them out through getters, so all behaviour comes from code that calls those getters.
 * The constructor has to run buildUi before it fills the GPIO selectors, because the selectors are
 * created there.
 */
package com.jaltavan;

import com.Framework.ChipFamily;
import com.ProgrammerHelper;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.HoverSpinner;
import com.ralsanex.widget.TitledPanelBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

public class XtalPanel extends XtalView {
	private static final long serialVersionUID = 1L;
	private HoverIconButton helpButton;
	private HoverIconButton enableButton;
	private HoverIconButton readButton;
	private HoverIconButton writeButton;
	private HoverIconButton disableButton;
	/**
	 * Declared as JSpinner because getValueSpinner overrides an XtalView accessor with that return
	 * type, though buildUi stores a HoverSpinner here.
	 */
	private JSpinner valueSpinner;
	private HoverIconButton increaseButton;
	private HoverIconButton decreaseButton;
	private HoverSpinner adjustSpinner;
	private CustomComboBox autoTestGpioSelector;
	private CustomComboBox autoCalibrationGpioSelector;
	private HoverIconButton autoTestButton;
	private HoverIconButton autoCalibrationButton;
	/**
	 * Both result labels start with empty text; only outside code, through the getters, can fill
	 * them.
	 */
	private DescriptionLabel autoCalibrationResult;
	private DescriptionLabel autoTestResult;

	/**
	 * Create the panel.
	 */
	public XtalPanel(ChipFamily Family) {
		// Must come first: the two GPIO selectors are still null until buildUi creates them, so
		// the setModel calls below would throw otherwise.
		buildUi();

		String[] pinNames = ProgrammerHelper.getPinNames();
		// Each selector gets its own DefaultComboBoxModel over the same names array, so picking a
		// pin in one does not move the selection in the other.
		autoCalibrationGpioSelector.setModel(new DefaultComboBoxModel<String>(pinNames));
		autoTestGpioSelector.setModel(new DefaultComboBoxModel<String>(pinNames));
		
	}
	
	@Override
	protected void buildUi() {
		// Casts the inherited layout rather than replacing it, so contentPanel must already use a
		// GridBagLayout or this throws ClassCastException.
		GridBagLayout gbl_XtalPanel = (GridBagLayout) contentPanel.getLayout();
		gbl_XtalPanel.columnWidths = new int[]{0};
		// Six rows: 0 help button, 1 an empty 20-pixel gap, 2 output, 3 trimming, 4 calibration, 5
		// an empty filler row.
		gbl_XtalPanel.rowHeights = new int[]{0, 20, 0, 0, 0, 0};
		gbl_XtalPanel.columnWeights = new double[]{1.0};
		// Only the last, empty row has weight 1.0, so any extra height goes below the calibration
		// section and the sections stay packed at the top.
		gbl_XtalPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		
		helpButton = ProgrammerHelper.createHelpLabel();
		GridBagConstraints gbc_helpButton = new GridBagConstraints();
		// WEST anchor with VERTICAL fill keeps each section at its natural width and left-aligned
		// in the single stretched column; every section added to contentPanel uses the same pair.
		gbc_helpButton.anchor = GridBagConstraints.WEST;
		gbc_helpButton.fill = GridBagConstraints.VERTICAL;
		gbc_helpButton.insets = new Insets(0, 0, 5, 0);
		gbc_helpButton.gridx = 0;
		gbc_helpButton.gridy = 0;
		contentPanel.add(helpButton, gbc_helpButton);
		
		JPanel panelOutput = new JPanel();
		// The pin name is read once, while the border is built, so the title does not follow any
		// later change to ProgrammerHelper.getDefaultPin().
		panelOutput.setBorder(new TitledPanelBorder(String.format("Xtal Output on %s", ProgrammerHelper.getDefaultPin())));
		GridBagConstraints gbc_panelOutput = new GridBagConstraints();
		gbc_panelOutput.anchor = GridBagConstraints.WEST;
		gbc_panelOutput.fill = GridBagConstraints.VERTICAL;
		gbc_panelOutput.insets = new Insets(0, 0, 5, 0);
		gbc_panelOutput.gridx = 0;
		gbc_panelOutput.gridy = 2;
		GridBagLayout gbl_panelOutput = new GridBagLayout();
		// columnWidths are minimums, so the Enable column is at least 100 pixels wide; column 2
		// has weight 1.0 and takes the spare width, and the trailing MIN_VALUE entries belong to
		// no component.
		gbl_panelOutput.columnWidths = new int[]{100, 0, 0, 0};
		gbl_panelOutput.rowHeights = new int[]{0, 0};
		gbl_panelOutput.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panelOutput.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelOutput.setLayout(gbl_panelOutput);
		contentPanel.add(panelOutput, gbc_panelOutput);
		
		enableButton = new HoverIconButton("Enable");
		GridBagConstraints gbc_enableButton = new GridBagConstraints();
		gbc_enableButton.insets = new Insets(0, 0, 0, 5);
		gbc_enableButton.gridx = 0;
		gbc_enableButton.gridy = 0;
		panelOutput.add(enableButton, gbc_enableButton);
		
		disableButton = new HoverIconButton("Disable");
		GridBagConstraints gbc_disableButton = new GridBagConstraints();
		gbc_disableButton.insets = new Insets(0, 0, 0, 5);
		gbc_disableButton.gridx = 1;
		gbc_disableButton.gridy = 0;
		panelOutput.add(disableButton, gbc_disableButton);
		
		JPanel panelTrimming = new JPanel();
		panelTrimming.setBorder(new TitledPanelBorder("Xtal Trimming"));
		GridBagConstraints gbc_panelTrimming = new GridBagConstraints();
		gbc_panelTrimming.anchor = GridBagConstraints.WEST;
		gbc_panelTrimming.fill = GridBagConstraints.VERTICAL;
		gbc_panelTrimming.insets = new Insets(0, 0, 5, 0);
		gbc_panelTrimming.gridx = 0;
		gbc_panelTrimming.gridy = 3;
		contentPanel.add(panelTrimming, gbc_panelTrimming);
		GridBagLayout gbl_panelTrimming = new GridBagLayout();
		// Column 2 (20 wide) and row 2 (20 high) stay empty as gaps: the spinners sit on row 1 on
		// either side of the column gap, and the buttons sit on row 3 below the row gap.
		gbl_panelTrimming.columnWidths = new int[]{0, 0, 20, 0, 0, 0};
		gbl_panelTrimming.rowHeights = new int[]{0, 0, 20, 0, 0};
		gbl_panelTrimming.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panelTrimming.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panelTrimming.setLayout(gbl_panelTrimming);
		
		DescriptionLabel valueLabel = new DescriptionLabel("Value");
		GridBagConstraints gbc_valueLabel = new GridBagConstraints();
		gbc_valueLabel.anchor = GridBagConstraints.WEST;
		gbc_valueLabel.fill = GridBagConstraints.VERTICAL;
		gbc_valueLabel.insets = new Insets(0, 0, 5, 5);
		gbc_valueLabel.gridx = 0;
		gbc_valueLabel.gridy = 0;
		panelTrimming.add(valueLabel, gbc_valueLabel);
		
		DescriptionLabel adjustByLabel = new DescriptionLabel("Adjust by");
		GridBagConstraints gbc_adjustByLabel = new GridBagConstraints();
		gbc_adjustByLabel.anchor = GridBagConstraints.WEST;
		gbc_adjustByLabel.fill = GridBagConstraints.VERTICAL;
		gbc_adjustByLabel.insets = new Insets(0, 0, 5, 5);
		gbc_adjustByLabel.gridx = 3;
		gbc_adjustByLabel.gridy = 0;
		panelTrimming.add(adjustByLabel, gbc_adjustByLabel);
		valueSpinner = new HoverSpinner();
		GridBagConstraints gbc_valueSpinner = new GridBagConstraints();
		gbc_valueSpinner.fill = GridBagConstraints.BOTH;
		gbc_valueSpinner.insets = new Insets(0, 0, 5, 5);
		// A gridwidth of 2 lets the value spinner span columns 0 and 1, above Read and Write; the
		// adjust spinner likewise spans columns 3 and 4, above Increase and Decrease.
		gbc_valueSpinner.gridwidth = 2;
		gbc_valueSpinner.gridx = 0;
		gbc_valueSpinner.gridy = 1;
		panelTrimming.add(valueSpinner, gbc_valueSpinner);
		// Replaces HoverSpinner's default model, so only whole numbers from 0 through 65535 are
		// allowed, starting at 0 with a step of 1.
		valueSpinner.setModel(new SpinnerNumberModel(0, 0, 65535, 1));
		adjustSpinner = new HoverSpinner();
		GridBagConstraints gbc_adjustSpinner = new GridBagConstraints();
		gbc_adjustSpinner.fill = GridBagConstraints.BOTH;
		gbc_adjustSpinner.insets = new Insets(0, 0, 5, 0);
		gbc_adjustSpinner.gridwidth = 2;
		gbc_adjustSpinner.gridx = 3;
		gbc_adjustSpinner.gridy = 1;
		panelTrimming.add(adjustSpinner, gbc_adjustSpinner);
		// Same bounds and start as the value spinner, so the adjust-by amount can be 0 and starts
		// there.
		adjustSpinner.setModel(new SpinnerNumberModel(0, 0, 65535, 1));
		
		readButton = new HoverIconButton("Read");
		GridBagConstraints gbc_readButton = new GridBagConstraints();
		gbc_readButton.anchor = GridBagConstraints.WEST;
		gbc_readButton.insets = new Insets(0, 0, 0, 5);
		gbc_readButton.gridx = 0;
		gbc_readButton.gridy = 3;
		panelTrimming.add(readButton, gbc_readButton);
		
		writeButton = new HoverIconButton("Write");
		GridBagConstraints gbc_writeButton = new GridBagConstraints();
		gbc_writeButton.anchor = GridBagConstraints.WEST;
		gbc_writeButton.insets = new Insets(0, 0, 0, 5);
		gbc_writeButton.gridx = 1;
		gbc_writeButton.gridy = 3;
		panelTrimming.add(writeButton, gbc_writeButton);
		
		increaseButton = new HoverIconButton("Increase");
		GridBagConstraints gbc_increaseButton = new GridBagConstraints();
		gbc_increaseButton.anchor = GridBagConstraints.WEST;
		gbc_increaseButton.insets = new Insets(0, 0, 0, 5);
		gbc_increaseButton.gridx = 3;
		gbc_increaseButton.gridy = 3;
		panelTrimming.add(increaseButton, gbc_increaseButton);
		
		decreaseButton = new HoverIconButton("Decrease");
		GridBagConstraints gbc_decreaseButton = new GridBagConstraints();
		gbc_decreaseButton.anchor = GridBagConstraints.WEST;
		// No right inset, since Decrease sits in the last used column of the trimming panel.
		gbc_decreaseButton.gridx = 4;
		gbc_decreaseButton.gridy = 3;
		panelTrimming.add(decreaseButton, gbc_decreaseButton);
		
		JPanel panelCalibration = new JPanel();
		panelCalibration.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Xtal Calibration"));
		GridBagConstraints gbc_panelCalibration = new GridBagConstraints();
		gbc_panelCalibration.anchor = GridBagConstraints.WEST;
		gbc_panelCalibration.insets = new Insets(0, 0, 5, 0);
		gbc_panelCalibration.fill = GridBagConstraints.VERTICAL;
		gbc_panelCalibration.gridx = 0;
		gbc_panelCalibration.gridy = 4;
		contentPanel.add(panelCalibration, gbc_panelCalibration);
		GridBagLayout gbl_panelCalibration = new GridBagLayout();
		// Column 3 (20 pixels) is an empty gap between the action buttons in column 2 and the
		// result labels in column 4. Row 0 holds the test controls and row 1 the calibration
		// controls.
		gbl_panelCalibration.columnWidths = new int[]{0, 0, 0, 20, 0};
		gbl_panelCalibration.rowHeights = new int[]{0, 0, 0};
		gbl_panelCalibration.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panelCalibration.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panelCalibration.setLayout(gbl_panelCalibration);
		
		DescriptionLabel autoTestLabel = new DescriptionLabel("GPIO");
		GridBagConstraints gbc_lblTestgpio = new GridBagConstraints();
		gbc_lblTestgpio.insets = new Insets(0, 0, 5, 5);
		gbc_lblTestgpio.gridx = 0;
		gbc_lblTestgpio.gridy = 0;
		panelCalibration.add(autoTestLabel, gbc_lblTestgpio);
		autoTestGpioSelector = new CustomComboBox();
		GridBagConstraints gbc_comboAutoTestGPIO = new GridBagConstraints();
		gbc_comboAutoTestGPIO.insets = new Insets(0, 0, 5, 5);
		gbc_comboAutoTestGPIO.gridx = 1;
		gbc_comboAutoTestGPIO.gridy = 0;
		panelCalibration.add(autoTestGpioSelector, gbc_comboAutoTestGPIO);
		autoTestButton = new HoverIconButton("Auto Calibration test");
		GridBagConstraints gbc_autoTestButton = new GridBagConstraints();
		// HORIZONTAL fill on both action buttons stretches them to the width of column 2, so the
		// two differently labelled buttons line up.
		gbc_autoTestButton.fill = GridBagConstraints.HORIZONTAL;
		gbc_autoTestButton.insets = new Insets(0, 0, 5, 5);
		gbc_autoTestButton.gridx = 2;
		gbc_autoTestButton.gridy = 0;
		panelCalibration.add(autoTestButton, gbc_autoTestButton);
		autoTestResult = new DescriptionLabel("");
		GridBagConstraints gbc_autoTestResult = new GridBagConstraints();
		gbc_autoTestResult.insets = new Insets(0, 0, 5, 0);
		gbc_autoTestResult.gridx = 4;
		gbc_autoTestResult.gridy = 0;
		panelCalibration.add(autoTestResult, gbc_autoTestResult);
		
		DescriptionLabel autoCalibrationLabel = new DescriptionLabel("GPIO");
		GridBagConstraints gbc_lblCalibrateGPIO = new GridBagConstraints();
		// The calibration row has no bottom inset because it is the last row of the panel.
		gbc_lblCalibrateGPIO.insets = new Insets(0, 0, 0, 5);
		gbc_lblCalibrateGPIO.gridx = 0;
		gbc_lblCalibrateGPIO.gridy = 1;
		panelCalibration.add(autoCalibrationLabel, gbc_lblCalibrateGPIO);
		autoCalibrationGpioSelector = new CustomComboBox();
		GridBagConstraints gbc_comboCalibrationGPIO = new GridBagConstraints();
		gbc_comboCalibrationGPIO.insets = new Insets(0, 0, 0, 5);
		gbc_comboCalibrationGPIO.gridx = 1;
		gbc_comboCalibrationGPIO.gridy = 1;
		panelCalibration.add(autoCalibrationGpioSelector, gbc_comboCalibrationGPIO);
		autoCalibrationButton = new HoverIconButton("Auto Calibration");
		GridBagConstraints gbc_autoCalibrationButton = new GridBagConstraints();
		gbc_autoCalibrationButton.insets = new Insets(0, 0, 0, 5);
		gbc_autoCalibrationButton.fill = GridBagConstraints.HORIZONTAL;
		gbc_autoCalibrationButton.gridx = 2;
		gbc_autoCalibrationButton.gridy = 1;
		panelCalibration.add(autoCalibrationButton, gbc_autoCalibrationButton);
		autoCalibrationResult = new DescriptionLabel("");
		GridBagConstraints gbc_autoCalibrationResult = new GridBagConstraints();
		gbc_autoCalibrationResult.fill = GridBagConstraints.HORIZONTAL;
		gbc_autoCalibrationResult.gridx = 4;
		gbc_autoCalibrationResult.gridy = 1;
		panelCalibration.add(autoCalibrationResult, gbc_autoCalibrationResult);
	}

	/**
	 * These getters expose the widgets that XtalView declares no accessor for, so outside code can
	 * attach listeners, read the spinner and selectors, and write the result labels.
	 */
	public HoverIconButton getIncreaseButton() {
		return increaseButton;
	}

	public HoverIconButton getDecreaseButton() {
		return decreaseButton;
	}

	public HoverSpinner getAdjustSpinner() {
		return adjustSpinner;
	}

	public CustomComboBox getAutoTestGpioSelector() {
		return autoTestGpioSelector;
	}
	
	public CustomComboBox getAutoCalibrationGpioSelector() {
		return autoCalibrationGpioSelector;
	}

	public HoverIconButton getAutoTestButton() {
		return autoTestButton;
	}

	public HoverIconButton getAutoCalibrationButton() {
		return autoCalibrationButton;
	}

	public DescriptionLabel getAutoCalibrationResult() {
		return autoCalibrationResult;
	}

	public DescriptionLabel getAutoTestResult() {
		return autoTestResult;
	}

	/**
	 * Overrides XtalView's accessors, which lets code written against XtalView reach the help,
	 * output and read/write widgets without knowing this subclass.
	 */
	@Override
	public HoverIconButton getHelpButton() {
		return helpButton;
	}

	@Override
	public HoverIconButton getEnableButton() {
		return enableButton;
	}

	@Override
	public HoverIconButton getReadButton() {
		return readButton;
	}

	@Override
	public HoverIconButton getWriteButton() {
		return writeButton;
	}

	@Override
	public HoverIconButton getDisableButton() {
		return disableButton;
	}

	@Override
	public JSpinner getValueSpinner() {
		return valueSpinner;
	}
}
