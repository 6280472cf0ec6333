/*
 * Builds a GridBag form inside the inherited contentPanel with four labelled combo boxes (GPIO
 * pin, mode, voltage level, action) and Read and Write buttons. The constructor first creates
 * every component in buildLayout and then fills the combo models, and the getters hand those same
 * instances to GpioFrame and its listeners. ConfigListener and ReadListener read the selected pin
 * text and the selected indices straight from these combos, so the order of each list doubles as
 * the values sent to the device.
 */
package com.renrotix.ui;

import com.Framework.ChipFamily;
import com.ProgrammerHelper;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.PaddedPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;

/**
 * Graphical interface for storing/changing the GPIO configuration information
 * for selected pin. Info contains: PIN_NR(2 port+16), MODE(Input,
 * INPUT_PULLUP, INPUT_PULLDOWN, OUTPUT, OUTPUT_PUSH_PULL, OUTPUT_OPEN_DRAIN),
 * VOLTAGE_LEVEL(3.3V, 1.8V), ACTION(RESET(0),SET(1))
 */
public class PinConfigPanel extends PaddedPanel {
	private static final long serialVersionUID = 1L;
	private CustomComboBox pinCombo;
	private CustomComboBox voltageCombo;
	private CustomComboBox modeCombo;
	private CustomComboBox actionCombo;
	private HoverIconButton writeButton;
	private HoverIconButton readButton;

	/**
	 * Constructor. Creates an instance of {@code <tt>PinConfigPanel</tt>}.
	 */
	public PinConfigPanel(ChipFamily chipFamily) {
		// build layout
		buildLayout();
		// Models are set only after buildLayout, because the combo fields stay null until it runs;
		// reversing the order would throw a NullPointerException.
		pinCombo.setModel(new DefaultComboBoxModel<>(
				ProgrammerHelper.getPinNames()));
		// ConfigListener sends getSelectedIndex as the mode byte, so this order is the encoding:
		// Input is 0, Output is 3 and Output Open Drain is 5, and inserting or reordering entries
		// changes what is sent.
		modeCombo.setModel(new DefaultComboBoxModel<>(new String[] { "Input",
				"Input pullup", "Input pulldown", "Output",
				"Output Push Pull", "Output Open Drain" }));
		// Index sent as the voltage byte: 3.3V is 0 and 1.8V is 1.
		voltageCombo.setModel(new DefaultComboBoxModel<>(new String[] {
				"3.3V", "1.8V" }));
		// Index sent as the action byte: Reset is 0 and Set is 1.
		actionCombo.setModel(new DefaultComboBoxModel<>(new String[] {
				"Reset", "Set" }));
	}

	/**
	 * Builds the layout and the components of the panel.
	 */
	private void buildLayout() {
		// The cast requires contentPanel to use a GridBagLayout; any other layout manager would
		// throw ClassCastException here.
		GridBagLayout gridBagLayout = (GridBagLayout) contentPanel.getLayout();
		// Column 0 holds the labels with a 100-pixel minimum width, and columns 1 and 2 hold the
		// combos and buttons. Column 3's weight of 1.0 takes all extra width, so the form keeps
		// its natural size at the left.
		gridBagLayout.columnWidths = new int[] { 100, 0, 0, 0, 0 };
		// Rows 0 to 3 hold the four fields, row 4 is a fixed 20-pixel gap, and row 5 holds the
		// buttons.
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 20, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0,
				Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, Double.MIN_VALUE };
		
		// with port/pin combo
				DescriptionLabel lblGpio = new DescriptionLabel("GPIO");
				GridBagConstraints gbc_lblGPIO = new GridBagConstraints();
				gbc_lblGPIO.anchor = GridBagConstraints.WEST;
				gbc_lblGPIO.insets = new Insets(0, 0, 5, 5);
				gbc_lblGPIO.gridx = 0;
				gbc_lblGPIO.gridy = 0;
				contentPanel.add(lblGpio, gbc_lblGPIO);
				
				// Each combo spans columns 1 and 2, so it lines up over both buttons in row 5.
				pinCombo = new CustomComboBox();
				GridBagConstraints gbc_cb_GPIO = new GridBagConstraints();
				gbc_cb_GPIO.fill = GridBagConstraints.HORIZONTAL;
				gbc_cb_GPIO.insets = new Insets(0, 0, 5, 5);
				gbc_cb_GPIO.gridwidth = 2;
				gbc_cb_GPIO.gridx = 1;
				gbc_cb_GPIO.gridy = 0;
				contentPanel.add(pinCombo, gbc_cb_GPIO);
	
		// with mode combo
		DescriptionLabel lblMode = new DescriptionLabel("Mode");
		GridBagConstraints gbc_lblMode = new GridBagConstraints();
		gbc_lblMode.anchor = GridBagConstraints.WEST;
		gbc_lblMode.insets = new Insets(0, 0, 5, 5);
		gbc_lblMode.gridx = 0;
		gbc_lblMode.gridy = 1;
		contentPanel.add(lblMode, gbc_lblMode);

		modeCombo = new CustomComboBox();
		GridBagConstraints gbc_cb_GpioMode = new GridBagConstraints();
		gbc_cb_GpioMode.fill = GridBagConstraints.HORIZONTAL;
		gbc_cb_GpioMode.insets = new Insets(0, 0, 5, 5);
		gbc_cb_GpioMode.gridwidth = 2;
		gbc_cb_GpioMode.gridx = 1;
		gbc_cb_GpioMode.gridy = 1;
		contentPanel.add(modeCombo, gbc_cb_GpioMode);

		// with mode Voltage level selection
		DescriptionLabel lblVoltage = new DescriptionLabel(
				"Voltage level");
		GridBagConstraints gbc_lblVoltage = new GridBagConstraints();
		gbc_lblVoltage.anchor = GridBagConstraints.WEST;
		gbc_lblVoltage.insets = new Insets(0, 0, 5, 5);
		gbc_lblVoltage.gridx = 0;
		gbc_lblVoltage.gridy = 2;
		contentPanel.add(lblVoltage, gbc_lblVoltage);

		voltageCombo = new CustomComboBox();
		GridBagConstraints gbc_cb_GpioVoltage = new GridBagConstraints();
		gbc_cb_GpioVoltage.fill = GridBagConstraints.HORIZONTAL;
		gbc_cb_GpioVoltage.insets = new Insets(0, 0, 5, 5);
		gbc_cb_GpioVoltage.gridwidth = 2;
		gbc_cb_GpioVoltage.gridx = 1;
		gbc_cb_GpioVoltage.gridy = 2;
		contentPanel.add(voltageCombo, gbc_cb_GpioVoltage);

		// with action List (reset/set)
		DescriptionLabel lblAction = new DescriptionLabel(
				"Action");
		GridBagConstraints gbc_lblAction = new GridBagConstraints();
		gbc_lblAction.anchor = GridBagConstraints.WEST;
		gbc_lblAction.insets = new Insets(0, 0, 5, 5);
		gbc_lblAction.gridx = 0;
		gbc_lblAction.gridy = 3;
		contentPanel.add(lblAction, gbc_lblAction);

		actionCombo = new CustomComboBox();
		GridBagConstraints gbc_cb_GpioAction = new GridBagConstraints();
		gbc_cb_GpioAction.fill = GridBagConstraints.HORIZONTAL;
		gbc_cb_GpioAction.insets = new Insets(0, 0, 5, 5);
		gbc_cb_GpioAction.gridwidth = 2;
		gbc_cb_GpioAction.gridx = 1;
		gbc_cb_GpioAction.gridy = 3;
		contentPanel.add(actionCombo, gbc_cb_GpioAction);

		// add button read
		readButton = new HoverIconButton("Read");
		// Read sits in column 1 and Write in column 2 of row 5; their bottom inset is 0 because no
		// row follows.
		GridBagConstraints gbc_btnRead = new GridBagConstraints();
		gbc_btnRead.anchor = GridBagConstraints.WEST;
		gbc_btnRead.insets = new Insets(0, 0, 0, 5);
		gbc_btnRead.gridx = 1;
		gbc_btnRead.gridy = 5;
		contentPanel.add(readButton, gbc_btnRead);

		// add button write
		writeButton = new HoverIconButton("Write");
		GridBagConstraints gbc_btnConfigure = new GridBagConstraints();
		gbc_btnConfigure.anchor = GridBagConstraints.WEST;
		gbc_btnConfigure.insets = new Insets(0, 0, 0, 5);
		gbc_btnConfigure.gridx = 2;
		gbc_btnConfigure.gridy = 5;
		contentPanel.add(writeButton, gbc_btnConfigure);
		
	}

	/**
	 * @return the pin combo box
	 */
	public CustomComboBox getPinCombo() {
		return pinCombo;
	}

	/**
	 * @return the voltage level combo box
	 */
	public CustomComboBox getVoltageCombo() {
		return voltageCombo;
	}

	/**
	 * @return the mode combo box
	 */
	public CustomComboBox getModeCombo() {
		return modeCombo;
	}

	/**
	 * @return the action combo box
	 */
	public CustomComboBox getActionCombo() {
		return actionCombo;
	}

	/**
	 * @return the writeButton
	 */
	public HoverIconButton getWriteButton() {
		// GpioFrame.bindListeners attaches ConfigListener to this button and ReadListener to the
		// Read button.
		return writeButton;
	}

	/**
	 * @return the readButton
	 */
	public HoverIconButton getReadButton() {
		return readButton;
	}

}
