// Estimator form of the advertising families: adds the non-connectable advertising mode and the SPI, I2C and CPU work of every advertising event.
package com.dialog.powerui;

import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.RoundedTextField;

public class TransactionTimingPanel extends PowerSettingsPanel {

	private static final long serialVersionUID = 1L;
	private CustomComboBox nonConnectableModeCombo;
	private RoundedTextField spiTransactionField;
	private RoundedTextField i2cTransactionField;
	private RoundedTextField advCpuTimeField;

	public TransactionTimingPanel() {
		super();
		nonConnectableModeCombo = new CustomComboBox();
		addRow(9, new DescriptionLabel("Non-connectable Advertising:"), nonConnectableModeCombo, "channels");
		spiTransactionField = new RoundedTextField();
		addRow(16, new DescriptionLabel("SPI Transaction @2MHz:"), spiTransactionField, "Bytes every Advertising Interval");
		i2cTransactionField = new RoundedTextField();
		addRow(17, new DescriptionLabel("I2C Transaction @100KHz:"), i2cTransactionField, "Bytes every Advertising Interval");
		advCpuTimeField = new RoundedTextField();
		addRow(22, new DescriptionLabel("CPU extra processing time:"), advCpuTimeField, "ms every Advertising Interval");
	}

	public CustomComboBox getNonConnectableModeCombo() {
		return nonConnectableModeCombo;
	}

	public RoundedTextField getSpiTransactionField() {
		return spiTransactionField;
	}

	public RoundedTextField getI2cTransactionField() {
		return i2cTransactionField;
	}

	public RoundedTextField getAdvCpuTimeField() {
		return advCpuTimeField;
	}
}
