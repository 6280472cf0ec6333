// Estimator form of the buck/boost families: adds the third RAM retention current, beacon-only mode, advertising payload and the DC-DC supply.
package com.dialog.powerui;

import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.RoundedTextField;

public class PowerModePanel extends PowerSettingsPanel {

	private static final long serialVersionUID = 1L;
	private DescriptionLabel retention3Label;
	private RoundedTextField retention3Field;
	private CustomComboBox beaconOnlyCombo;
	private DescriptionLabel transmittedBytesLabel;
	private RoundedTextField advTransmittedBytesField;
	private CustomComboBox buckBoostCombo;
	private DescriptionLabel batteryVoltageLabel;
	private RoundedTextField batteryVoltageField;
	private DescriptionLabel dcdcEfficiencyLabel;
	private RoundedTextField dcdcEfficiencyField;

	public PowerModePanel() {
		super();
		buckBoostCombo = new CustomComboBox();
		addRow(0, new DescriptionLabel("DC-DC Mode:"), buckBoostCombo, "");
		// the caption is set to the retention input's name by the estimator panel
		retention3Label = new DescriptionLabel("");
		retention3Field = new RoundedTextField();
		addRow(8, retention3Label, retention3Field, "uA");
		beaconOnlyCombo = new CustomComboBox();
		addRow(9, new DescriptionLabel("Beacon Only:"), beaconOnlyCombo, "");
		transmittedBytesLabel = new DescriptionLabel("Transmitted Bytes on Advertising:");
		advTransmittedBytesField = new RoundedTextField();
		addRow(14, transmittedBytesLabel, advTransmittedBytesField, "Bytes");
		batteryVoltageLabel = new DescriptionLabel("Battery Voltage:");
		batteryVoltageField = new RoundedTextField();
		addRow(25, batteryVoltageLabel, batteryVoltageField, "V");
		dcdcEfficiencyLabel = new DescriptionLabel("DC-DC Efficiency:");
		dcdcEfficiencyField = new RoundedTextField();
		addRow(26, dcdcEfficiencyLabel, dcdcEfficiencyField, "%");
	}

	/**
	 * Caption of the third retention current input.
	 */
	public DescriptionLabel getRetention3Label() {
		return retention3Label;
	}

	/**
	 * Third retention current input.
	 */
	public RoundedTextField getRetention3Field() {
		return retention3Field;
	}

	public CustomComboBox getBeaconOnlyCombo() {
		return beaconOnlyCombo;
	}

	public DescriptionLabel getTransmittedBytesLabel() {
		return transmittedBytesLabel;
	}

	public RoundedTextField getAdvTransmittedBytesField() {
		return advTransmittedBytesField;
	}

	public CustomComboBox getBuckBoostCombo() {
		return buckBoostCombo;
	}

	public DescriptionLabel getBatteryVoltageLabel() {
		return batteryVoltageLabel;
	}

	public RoundedTextField getBatteryVoltageField() {
		return batteryVoltageField;
	}

	public DescriptionLabel getDcdcEfficiencyLabel() {
		return dcdcEfficiencyLabel;
	}

	public RoundedTextField getDcdcEfficiencyField() {
		return dcdcEfficiencyField;
	}
}
