/*
 * Builds a settings form in the GridBagLayout of the inherited contentPanel. A red warning label
 * sits in row 0, captions and their inputs fill rows 1 to 9 (captions in column 0, inputs in
 * column 1), and row 11 holds a titled sub-panel with a scroll pane above a box panel. All widgets
 * are created once by the constructor and reached only through the getters, so outside code fills,
 * reads and arranges them. The panel attaches no listeners and computes nothing itself.
 */
package com.lormenix;

import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.PaddedPanel;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.TitledPanelBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class PowerSettingsPanel extends PaddedPanel {

	private static final long serialVersionUID16 = 1L;
	private RoundedTextField chargeIntervalField;
	private RoundedTextField connectionIntervalField;
	private RoundedTextField otpSizeField;
	private BorderedScrollPane profilerPanel;
	private CustomComboBox batterySizeField;
    private JPanel innerPanel;
    private JPanel boxPanel;
	private RoundedTextField transmittedDataField;
	private CustomComboBox deepSleepVoltageField;
    private CustomComboBox extendedSleepVoltageField;
    private JCheckBox batteryDischargeCheckBox;
    private DescriptionLabel powerProfilerModeLabel;
	private DescriptionLabel warningLabel;

	/**
	 * Create the panel.
	 */
	public PowerSettingsPanel() {
	    initComponents();
	}
    private void initComponents(){ 
		// The cast takes the layout that PaddedPanel already gave contentPanel; if that layout
		// were not a GridBagLayout this line would throw ClassCastException.
		GridBagLayout gbl_panel_1 = (GridBagLayout) contentPanel.getLayout();
		// Column 0 gets a minimum width of 201 px for the captions. Column 2 holds no widget, but
		// its weight of 1.0 takes all extra width, so columns 0 and 1 stay at their preferred
		// widths.
		gbl_panel_1.columnWidths = new int[] {201, 0, 0, 0};
		// No widget is placed at gridy 10, so this 20 px entry acts as a blank gap before the
		// titled panel in row 11, which gets at least 119 px.
		gbl_panel_1.rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 20, 119, 0};
		gbl_panel_1.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		// Every row weight is zero, so no row grows when the panel is taller than the form needs.
		gbl_panel_1.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		
		warningLabel = new DescriptionLabel("");
        GridBagConstraints gbc_warningLabel = new GridBagConstraints();
        gbc_warningLabel.anchor = GridBagConstraints.NORTHWEST;
        gbc_warningLabel.insets = new Insets(0, 0, 5, 5);
        gbc_warningLabel.gridx = 0;
        gbc_warningLabel.gridy = 0;
        contentPanel.add(warningLabel, gbc_warningLabel);
        warningLabel.setForeground(new Color(255, 0, 0));
		
		DescriptionLabel lblNewLabel = new DescriptionLabel("<html>Connection Interval Charge (Active & Sleep, uC):</html>");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		// SOUTH puts this caption at the bottom of its cell, next to the field, which is anchored
		// NORTH in the same row.
		gbc_lblNewLabel.anchor = GridBagConstraints.SOUTH;
		gbc_lblNewLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 1;
		contentPanel.add(lblNewLabel, gbc_lblNewLabel);
		
		chargeIntervalField = new RoundedTextField();
		GridBagConstraints gbc_textField = new GridBagConstraints();
		gbc_textField.fill = GridBagConstraints.HORIZONTAL;
        // NORTH keeps the field at the top of its cell when a taller widget in the same row makes
        // the row taller than the field.
        gbc_textField.anchor = GridBagConstraints.NORTH;		
		gbc_textField.insets = new Insets(0, 0, 5, 5);
		gbc_textField.gridx = 1;
		gbc_textField.gridy = 1;
		contentPanel.add(chargeIntervalField, gbc_textField);
		// Read-only, so the value is shown and not typed; it is set through
		// getChargeIntervalField.
		chargeIntervalField.setEditable(false);
		chargeIntervalField.setColumns(10);
		
		DescriptionLabel lblConnectionIntervalms = new DescriptionLabel("Connection interval (msec):");
		GridBagConstraints gbc_lblConnectionIntervalms = new GridBagConstraints();
		gbc_lblConnectionIntervalms.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblConnectionIntervalms.insets = new Insets(0, 0, 5, 5);
		gbc_lblConnectionIntervalms.gridx = 0;
		gbc_lblConnectionIntervalms.gridy = 2;
		contentPanel.add(lblConnectionIntervalms, gbc_lblConnectionIntervalms);
		
		connectionIntervalField = new RoundedTextField();
		GridBagConstraints gbc_textField_1 = new GridBagConstraints();
		gbc_textField_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_1.anchor = GridBagConstraints.NORTH;
		gbc_textField_1.insets = new Insets(0, 0, 5, 5);
		gbc_textField_1.gridx = 1;
		gbc_textField_1.gridy = 2;
		contentPanel.add(connectionIntervalField, gbc_textField_1);
		// Read-only like the charge field, so only code that calls getConnectionIntervalField
		// changes it.
		connectionIntervalField.setEditable(false);
		connectionIntervalField.setColumns(10);
		
		DescriptionLabel lblOtpProgramSize = new DescriptionLabel("OTP program size (KBytes):");
		GridBagConstraints gbc_lblOtpProgramSize = new GridBagConstraints();
		gbc_lblOtpProgramSize.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblOtpProgramSize.insets = new Insets(0, 0, 5, 5);
		gbc_lblOtpProgramSize.gridx = 0;
		gbc_lblOtpProgramSize.gridy = 3;
		contentPanel.add(lblOtpProgramSize, gbc_lblOtpProgramSize);
		
		otpSizeField = new RoundedTextField();
		GridBagConstraints gbc_textField_2 = new GridBagConstraints();
		gbc_textField_2.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_2.anchor = GridBagConstraints.NORTH;
		gbc_textField_2.insets = new Insets(0, 0, 5, 5);
		gbc_textField_2.gridx = 1;
		gbc_textField_2.gridy = 3;
		contentPanel.add(otpSizeField, gbc_textField_2);
		// There is no setEditable(false) call here, so the user can type an OTP size.
		otpSizeField.setColumns(10);
		
		DescriptionLabel lblNewLabel_4 = new DescriptionLabel("Transmitted data (bytes):");
		GridBagConstraints gbc_lblNewLabel_4 = new GridBagConstraints();
		gbc_lblNewLabel_4.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel_4.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_4.gridx = 0;
		gbc_lblNewLabel_4.gridy = 4;
		contentPanel.add(lblNewLabel_4, gbc_lblNewLabel_4);
		// Left-aligns the caption text within the width that fill HORIZONTAL gives it.
		lblNewLabel_4.setHorizontalAlignment(SwingConstants.LEFT);
		
		transmittedDataField = new RoundedTextField();
		GridBagConstraints gbc_textField_3 = new GridBagConstraints();
		gbc_textField_3.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_3.anchor = GridBagConstraints.NORTH;
		gbc_textField_3.insets = new Insets(0, 0, 5, 5);
		gbc_textField_3.gridx = 1;
		gbc_textField_3.gridy = 4;
		contentPanel.add(transmittedDataField, gbc_textField_3);
		// Editable, like the OTP field, so the user can enter a byte count.
		transmittedDataField.setColumns(10);
		
		DescriptionLabel lblBatterySize = new DescriptionLabel("Battery size:");
		GridBagConstraints gbc_lblBatterySize = new GridBagConstraints();
		gbc_lblBatterySize.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblBatterySize.insets = new Insets(0, 0, 5, 5);
		gbc_lblBatterySize.gridx = 0;
		gbc_lblBatterySize.gridy = 5;
		contentPanel.add(lblBatterySize, gbc_lblBatterySize);
		
		batterySizeField = new CustomComboBox();
		GridBagConstraints gbc_batterySizeField = new GridBagConstraints();
		gbc_batterySizeField.fill = GridBagConstraints.HORIZONTAL;
		gbc_batterySizeField.anchor = GridBagConstraints.NORTH;		
		gbc_batterySizeField.insets = new Insets(0, 0, 5, 5);
		gbc_batterySizeField.gridx = 1;
		gbc_batterySizeField.gridy = 5;
		contentPanel.add(batterySizeField, gbc_batterySizeField);
		// An editable combo lets the user type a battery size as well as pick one from the list.
		batterySizeField.setEditable(true);
		
	    DescriptionLabel lblIncludeBatteryDischarge = new DescriptionLabel("Include battery discharge model:");
	    GridBagConstraints gbc_lblIncludeBatteryDischarge = new GridBagConstraints();
	    gbc_lblIncludeBatteryDischarge.anchor = GridBagConstraints.NORTH;
	    gbc_lblIncludeBatteryDischarge.fill = GridBagConstraints.HORIZONTAL;
	    gbc_lblIncludeBatteryDischarge.insets = new Insets(0, 0, 5, 5);
	    gbc_lblIncludeBatteryDischarge.gridx = 0;
	    gbc_lblIncludeBatteryDischarge.gridy = 6;
	    contentPanel.add(lblIncludeBatteryDischarge, gbc_lblIncludeBatteryDischarge);
	    
	    // The checkbox has no text of its own; its caption is the label in column 0 of row 6.
	    batteryDischargeCheckBox = new JCheckBox("");
	    GridBagConstraints gbc_batteryDischargeCheckBox = new GridBagConstraints();
	    gbc_batteryDischargeCheckBox.fill = GridBagConstraints.HORIZONTAL;
	    gbc_batteryDischargeCheckBox.anchor = GridBagConstraints.NORTH;
	    gbc_batteryDischargeCheckBox.insets = new Insets(0, 0, 5, 5);
	    gbc_batteryDischargeCheckBox.gridx = 1;
	    gbc_batteryDischargeCheckBox.gridy = 6;
	    contentPanel.add(batteryDischargeCheckBox, gbc_batteryDischargeCheckBox);
	    
	    DescriptionLabel lblDeepSleepVoltage = new DescriptionLabel("Deep Sleep discharge voltage:");
	    GridBagConstraints gbc_lblDeepSleepVoltage = new GridBagConstraints();
	    // These two voltage captions use WEST with no fill, unlike the other captions, so they
	    // keep their preferred width and sit at the left of the cell.
	    gbc_lblDeepSleepVoltage.anchor = GridBagConstraints.WEST;
	    gbc_lblDeepSleepVoltage.insets = new Insets(0, 0, 5, 5);
	    gbc_lblDeepSleepVoltage.gridx = 0;
	    gbc_lblDeepSleepVoltage.gridy = 7;
	    contentPanel.add(lblDeepSleepVoltage, gbc_lblDeepSleepVoltage);
	    
	    deepSleepVoltageField = new CustomComboBox();
	    GridBagConstraints gbc_deepSleepVoltageField = new GridBagConstraints();
	    gbc_deepSleepVoltageField.fill = GridBagConstraints.HORIZONTAL;
	    gbc_deepSleepVoltageField.anchor = GridBagConstraints.NORTH;
	    gbc_deepSleepVoltageField.insets = new Insets(0, 0, 5, 5);
	    gbc_deepSleepVoltageField.gridx = 1;
	    gbc_deepSleepVoltageField.gridy = 7;
	    contentPanel.add(deepSleepVoltageField, gbc_deepSleepVoltageField);
	    
	    DescriptionLabel lblExtendedSleepVoltage = new DescriptionLabel("Extended Sleep discharge voltage:");
	    GridBagConstraints gbc_lblExtendedSleepVoltage = new GridBagConstraints();
	    gbc_lblExtendedSleepVoltage.anchor = GridBagConstraints.WEST;
	    gbc_lblExtendedSleepVoltage.insets = new Insets(0, 0, 5, 5);
	    gbc_lblExtendedSleepVoltage.gridx = 0;
	    gbc_lblExtendedSleepVoltage.gridy = 8;
	    contentPanel.add(lblExtendedSleepVoltage, gbc_lblExtendedSleepVoltage);
	    
	    extendedSleepVoltageField = new CustomComboBox();
	    GridBagConstraints gbc_extendedSleepVoltageField = new GridBagConstraints();
	    gbc_extendedSleepVoltageField.fill = GridBagConstraints.HORIZONTAL;
	    gbc_extendedSleepVoltageField.anchor = GridBagConstraints.NORTH;
	    gbc_extendedSleepVoltageField.insets = new Insets(0, 0, 5, 5);
	    gbc_extendedSleepVoltageField.gridx = 1;
	    gbc_extendedSleepVoltageField.gridy = 8;
	    contentPanel.add(extendedSleepVoltageField, gbc_extendedSleepVoltageField);
	    
	    DescriptionLabel lblPowerProfilerSleepMode = new DescriptionLabel("Power Profiler Sleep Mode:");
	    GridBagConstraints gbc_lblPowerProfilerSleepMode = new GridBagConstraints();
	    gbc_lblPowerProfilerSleepMode.anchor = GridBagConstraints.NORTH;
	    gbc_lblPowerProfilerSleepMode.fill = GridBagConstraints.HORIZONTAL;
	    gbc_lblPowerProfilerSleepMode.insets = new Insets(0, 0, 5, 5);
	    gbc_lblPowerProfilerSleepMode.gridx = 0;
	    gbc_lblPowerProfilerSleepMode.gridy = 9;
	    contentPanel.add(lblPowerProfilerSleepMode, gbc_lblPowerProfilerSleepMode);
	    
	    // Starts empty; the current mode text is set through getPowerProfilerModeLabel. Fill BOTH
	    // lets it use the whole cell.
	    powerProfilerModeLabel = new DescriptionLabel("");
	    GridBagConstraints gbc_powerProfilerModeLabel = new GridBagConstraints();
	    gbc_powerProfilerModeLabel.fill = GridBagConstraints.BOTH;
	    gbc_powerProfilerModeLabel.insets = new Insets(0, 0, 5, 5);
	    gbc_powerProfilerModeLabel.gridx = 1;
	    gbc_powerProfilerModeLabel.gridy = 9;
	    contentPanel.add(powerProfilerModeLabel, gbc_powerProfilerModeLabel);
	    
	    JPanel panel = new JPanel();
	    // The zero-inset EmptyBorder adds no space of its own, so the title border draws directly
	    // around the sub-panel's contents.
	    panel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Connection Interval Charge (Active & Sleep)"));
	    GridBagConstraints gbc_panel = new GridBagConstraints();
	    // Unlike the rows above, there is no bottom inset because this is the last row with a
	    // widget.
	    gbc_panel.insets = new Insets(0, 0, 0, 5);
	    gbc_panel.fill = GridBagConstraints.BOTH;
	    // Spans all three columns, so the sub-panel takes the full form width. The weight of 1.0
	    // on column 2 lets it stretch.
	    gbc_panel.gridwidth = 3;
	    gbc_panel.gridx = 0;
	    gbc_panel.gridy = 11;
	    contentPanel.add(panel, gbc_panel);
		// The sub-panel has one stretchable column and two rows: row 0 is at least 119 px tall for
		// the scroll pane and row 1 at least 311 px for the box panel. Neither row takes extra
		// height.
		GridBagLayout gbl_panel_3 = new GridBagLayout();
		gbl_panel_3.columnWidths = new int[] {189, 0};
		gbl_panel_3.rowHeights = new int[] {119, 311, 0};
		gbl_panel_3.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_3.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel_3);
		
	    profilerPanel = new BorderedScrollPane();
	    profilerPanel.setBackgroundMode(true, false);
	    GridBagConstraints gbc_profilerPanel = new GridBagConstraints();
	    gbc_profilerPanel.fill = GridBagConstraints.BOTH;
	    gbc_profilerPanel.insets = new Insets(0, 0, 5, 0);
	    gbc_profilerPanel.gridx = 0;
	    gbc_profilerPanel.gridy = 0;
	    // Goes in the top row of the sub-panel; outside code reaches it through getProfilerPanel
	    // to set its contents.
	    panel.add(profilerPanel, gbc_profilerPanel);
	    
	    boxPanel = new JPanel();
	    GridBagConstraints gbc_boxPanel = new GridBagConstraints();
	    gbc_boxPanel.fill = GridBagConstraints.BOTH;
	    gbc_boxPanel.gridx = 0;
	    gbc_boxPanel.gridy = 1;
	    panel.add(boxPanel, gbc_boxPanel);
	    // A horizontal BoxLayout holding one child lets innerPanel grow to the box panel's width
	    // and height.
	    boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.X_AXIS));
	    
	    innerPanel = new JPanel();
	    boxPanel.add(innerPanel);
	    // BorderLayout with no gaps; outside code adds widgets to innerPanel through
	    // getInnerPanel.
	    innerPanel.setLayout(new BorderLayout(0, 0));
	}

    /**
     * Each getter returns the widget created in initComponents, so changes made by a caller show
     * up directly in this panel.
     */
    public DescriptionLabel getWarningLabel() {
		return warningLabel;
	}
	public RoundedTextField getChargeIntervalField() {
		return chargeIntervalField;
	}
	public RoundedTextField getConnectionIntervalField() {
		return connectionIntervalField;
	}
	public RoundedTextField getOtpSizeField() {
		return otpSizeField;
	}
	public CustomComboBox getDeepSleepVoltageField() {
		return deepSleepVoltageField;
	}
	public CustomComboBox getExtendedSleepVoltageField() {
		return extendedSleepVoltageField;
	}
	public JCheckBox getBatteryDischargeCheckBox() {
		return batteryDischargeCheckBox;
	}
	public JPanel getInnerPanel() {
		return innerPanel;
	}
	public RoundedTextField getTransmittedDataField() {
		return transmittedDataField;
	}
	public DescriptionLabel getPowerProfilerModeLabel() {
		return powerProfilerModeLabel;
	}
	public BorderedScrollPane getProfilerPanel() {
		return profilerPanel;
	}
	/**
	 * The battery size combo starts with no items, so a caller must fill it through this getter.
	 */
	public CustomComboBox getBatterySizeField() {
		return batterySizeField;
	}
}
