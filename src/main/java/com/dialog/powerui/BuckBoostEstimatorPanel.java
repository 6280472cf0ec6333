/*
 * Builds and drives the buck/boost power-mode form. The constructor starts an estimator in BUCK
 * mode from the given file and builds a PowerModePanel; initialize then sets the combo models,
 * validators, stored values and listeners, and edits go back through applyInput before calculate.
 * When the buck/boost combo changes, ModeListener calls setOperationMode, which loads another
 * defaults file, starts a new estimator and pushes every current field value into it. The
 * advertising and connection percentages sum to 100 unless Beacon Only is YES, which holds the
 * connection share at 0.
 */
package com.dialog.powerui;

import com.Framework.BundledFile;
import com.Framework.DebouncedDocumentListener;
import com.Framework.DecimalRangeValidator;
import com.Framework.IntegerRadixValidator;
import com.Framework.Main.AbstractMain;
import com.Framework.SmartSnippetsTool;
import com.Framework.Radix;
import com.dialog.power.estimator.IPowerEstimator.BUCK_BOOST_MODE;
import com.dialog.power.estimator.IPowerEstimator.FAMILY;
import com.dialog.power.estimator.IPowerEstimator.INPUT_ID;
import com.dialog.power.estimator.PowerEstimatorLauncher;
import com.dialog.power.estimator.Util.OPERATION_MODE;

import java.io.File;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;

public class BuckBoostEstimatorPanel extends EstimatorPanel {
	/**
	 * Built only when the first estimator start in updateTooltips succeeds.
	 */
	PowerModePanel form;

	private String filePath;

	public BuckBoostEstimatorPanel(FAMILY mcuFamily, String filePath) {
		super(mcuFamily);

		this.filePath = filePath;
		updateTooltips();
	}

	/**
	 * In the ToolBox product the file comes from bundled resources: BUCK picks lifetime_estimator
	 * and any other mode picks the boost file. If that resource is missing, filePath keeps its
	 * previous value. Elsewhere the file comes from LifetimeEstimatorApp.defaultsFileName. A new
	 * estimator is started only when the resulting file exists; otherwise the current one stays.
	 */
	final void setOperationMode(OPERATION_MODE operationMode) {

		if (AbstractMain.getProduct() != null && AbstractMain.getProduct().equals(SmartSnippetsTool.ToolBox)) {
			// In ToolBox project estimator files are taken from resources folder only

			BundledFile bundledFile = operationMode.equals(OPERATION_MODE.BUCK) ? BundledFile.lifetime_estimator : BundledFile.lifetime_estimator_boost;

			String fileName = AbstractMain.getResourcePath(bundledFile.getFileName(), AbstractMain.getChipFamily(), AbstractMain.getChipName());
			if (fileName != null && (new File(fileName)).exists()) {
				filePath = fileName;
			}
		} else {
			filePath = LifetimeEstimatorApp.defaultsFileName(family, operationMode);
		}

		if (filePath != null && (new File(filePath)).exists()) {
			PowerEstimatorLauncher lifetimeEstimatorLauncher = new PowerEstimatorLauncher();
			estimator = lifetimeEstimatorLauncher.init(family, filePath, operationMode);
			// The new estimator starts from the file's defaults, so each value shown in the form
			// is applied to it again.
			updateRetentionLabels();
		}

	}

	/**
	 * Copies every form field into the current estimator. The Beacon Only combo text YES and a
	 * selected Retain Code check box both become "true"; anything else becomes "false".
	 */
	private void updateRetentionLabels() {
		String beaconInputValue = (String) this.form.getCopyFromCombo().getSelectedItem();
		applyInput(INPUT_ID.copyFrom, beaconInputValue);

		String inputValue = this.form.getCodeSizeField().getText();
		applyInput(INPUT_ID.appCodeSize, inputValue);

		inputValue = this.form.getDataSizeField().getText();
		applyInput(INPUT_ID.appDataSize, inputValue);

		inputValue = (String) this.form.getBeaconOnlyCombo().getSelectedItem();
		inputValue = inputValue.equals("YES") ? "true" : "false";
		applyInput(INPUT_ID.beacon, inputValue);

		inputValue = this.form.getRetainCodeCheckBox().isSelected() ? "true" : "false";
		applyInput(INPUT_ID.retainCode, inputValue);

		inputValue = this.form.getRetainCodeCurrentField().getText();
		applyInput(INPUT_ID.retentionSysRAM_3_20KB, inputValue);

		inputValue = this.form.getRetainDataCurrentField().getText();
		applyInput(INPUT_ID.retentionSysRAM_2_16KB, inputValue);

		inputValue = this.form.getRetention3Field().getText();
		applyInput(INPUT_ID.retentionSysRAM_1_12KB, inputValue);

		inputValue = this.form.getAdvertisingPercentField().getText();
		applyInput(INPUT_ID.advPercentage, inputValue);

		inputValue = this.form.getConnectionPercentField().getText();
		applyInput(INPUT_ID.conPercentage, inputValue);

		inputValue = this.form.getAdvertisingIntervalField().getText();
		applyInput(INPUT_ID.advInterval, inputValue);

		inputValue = this.form.getConnectionIntervalField().getText();
		applyInput(INPUT_ID.conInterval, inputValue);

		inputValue = this.form.getAdvTransmittedBytesField().getText();
		applyInput(INPUT_ID.txBytesPerAdvEvent, inputValue);

		inputValue = this.form.getTransmittedBytesField().getText();
		applyInput(INPUT_ID.txBytesPerConEvent, inputValue);

		inputValue = this.form.getSpiBytesField().getText();
		applyInput(INPUT_ID.SPIBytesPerConEvent, inputValue);

		inputValue = this.form.getI2cBytesField().getText();
		applyInput(INPUT_ID.I2CBytesPerConEvent, inputValue);

		inputValue = this.form.getSpiCurrentField().getText();
		applyInput(INPUT_ID.SPIExtConsumption, inputValue);

		inputValue = this.form.getI2cCurrentField().getText();
		applyInput(INPUT_ID.I2CExtConsumption, inputValue);

		inputValue = this.form.getCpuTimeField().getText();
		applyInput(INPUT_ID.CPUConExtraTime, inputValue);

		inputValue = this.form.getBatteryCapacityField().getText();
		applyInput(INPUT_ID.BatCapacity, inputValue);

		inputValue = this.form.getDcdcEfficiencyField().getText();
		applyInput(INPUT_ID.dcdcEfficiency, inputValue);

		inputValue = this.form.getBatteryVoltageField().getText();
		applyInput(INPUT_ID.batteryVoltage, inputValue);
	}

	/**
	 * Always starts the first estimator in BUCK mode, whatever the file. The form is built and
	 * initialized only if that start succeeds.
	 */
	private void updateTooltips() {
		PowerEstimatorLauncher lifetimeEstimatorLauncher = new PowerEstimatorLauncher();
		estimator = lifetimeEstimatorLauncher.init(family, filePath, OPERATION_MODE.BUCK);
		if (estimator != null) {
			form = new PowerModePanel();
			initialize();
			calculate();
		}
	}

	@Override
	protected void initialize() {
		// Order matters here. bindListeners gives the combos their models before setupLinkLabel
		// selects stored items. setupMemoryCombo sets the Retention3 label that loadFieldValues
		// uses for its tip. Values are loaded before setupInputVerifiers attaches listeners, so
		// loading does not fire BeaconListener, ModeListener or InputFieldListener.
		super.initialize();
		bindListeners();
		setupMemoryCombo();
		loadFieldValues();
		setupLinkLabel();
		setupInputVerifiers();
	}

	private void setupMemoryCombo() {
		// When findRetentionInput returns null, the Retention3 label, verifier, value and listener
		// are all skipped, here and in the later steps.
		INPUT_ID inputID = findRetentionInput(family, 3);
		if (inputID != null) {
			// The input's name gets a trailing colon, e.g. "X" becomes "X:". loadFieldValues
			// strips that last character off again for the verifier tip.
			String headerRetenionCurr = String.format("%s:", inputID.getName());

			form.getRetention3Label().setText(headerRetenionCurr);
		}
	}

	private void bindListeners() {
		// A DefaultComboBoxModel built from an array selects its first item, so the combos show NO
		// and BUCK until setupLinkLabel loads the stored values.
		String[] beaconList = { "NO", "YES" };
		DefaultComboBoxModel<String> beaconTypeModel = new DefaultComboBoxModel<String>(beaconList);
		form.getBeaconOnlyCombo().setModel(beaconTypeModel);

		String[] modeList = { BUCK_BOOST_MODE.BUCK.toString(), BUCK_BOOST_MODE.BOOST.toString() };
		DefaultComboBoxModel<String> modeTypeModel = new DefaultComboBoxModel<String>(modeList);
		form.getBuckBoostCombo().setModel(modeTypeModel);
	}

	private void setupInputVerifiers() {
		form.getBeaconOnlyCombo().addActionListener(new BeaconListener(this));

		INPUT_ID inputID = findRetentionInput(family, 3);

		if (inputID != null) {
			DebouncedDocumentListener codeSizeListener = new DebouncedDocumentListener(new InputFieldListener(this, form.getRetention3Field(), inputID));
			form.getRetention3Field().getDocument().addDocumentListener(codeSizeListener);
		}

		DebouncedDocumentListener transactionListener = new DebouncedDocumentListener(new InputFieldListener(this, form.getAdvTransmittedBytesField(), INPUT_ID.txBytesPerAdvEvent));
		form.getAdvTransmittedBytesField().getDocument().addDocumentListener(transactionListener);

		DebouncedDocumentListener batteryVoltageListener = new DebouncedDocumentListener(new InputFieldListener(this, form.getBatteryVoltageField(), INPUT_ID.batteryVoltage));
		form.getBatteryVoltageField().getDocument().addDocumentListener(batteryVoltageListener);

		DebouncedDocumentListener dcdcEfficiencyListener = new DebouncedDocumentListener(new InputFieldListener(this, form.getDcdcEfficiencyField(), INPUT_ID.dcdcEfficiency));
		form.getDcdcEfficiencyField().getDocument().addDocumentListener(dcdcEfficiencyListener);

		// Added last, so the selection made in setupLinkLabel does not start a mode switch.
		form.getBuckBoostCombo().addActionListener(new ModeListener(this));
	}

	@Override
	public ArrayList getErrorFields() {
		// This panel reports no interval minimums; callers receive null, not an empty list.
		return null;
	}

	@Override
	void recalculate() {
		// Runs only when the advertising percentage passes its verifier; unparsable text skips
		// everything, including calculate.
		if (form.getAdvertisingPercentField().getInputVerifier().verify(form.getAdvertisingPercentField())) {
			try {
				int parsedInt = Integer.parseInt(form.getAdvertisingPercentField().getText());

				String selection = (String) form.getBeaconOnlyCombo().getSelectedItem();

				// if 0, then force Beacon Only to false
				if (parsedInt == 0) {
					form.getBeaconOnlyCombo().setEnabled(false);

					if (!selection.equals("NO")) {
						form.getBeaconOnlyCombo().setSelectedItem("NO");
						applyInput(INPUT_ID.beacon, "false");
					}
				} else {
					form.getBeaconOnlyCombo().setEnabled(true);
				}

				applyInput(INPUT_ID.advPercentage, form.getAdvertisingPercentField().getText());
				// Uses the selection read before any reset, so a reset from YES is left to
				// BeaconListener. With NO, an advertising share of 35 gives a connection share of
				// 65.
				if (selection.equals("NO")) {
					int cpercentage =
							100
									- parsedInt;

					form.getConnectionPercentField().setText(String.format("%d", cpercentage));
					applyInput(INPUT_ID.conPercentage, form.getConnectionPercentField().getText());
				}
				calculate();
			} catch (NumberFormatException error) {
			}
		}
	}

	/**
	 * Installs validators only. Most tips are the label text without its last character, e.g. "X:"
	 * gives "X", so an empty label would make substring throw. Transmitted bytes on connection
	 * allow any non-negative int. Battery voltage has maxIncluded false, and DC-DC efficiency is a
	 * base-10 integer.
	 */
	private void loadFieldValues() {
		form.getTransmittedBytesField().setInputVerifier(new IntegerRadixValidator(
				form.getTransmittedBytesField(),
				"Transmitted bytes on connection ",
				true, // notEmpty
				0, // min
				true, // maxIncluded
				Integer.MAX_VALUE, // max
				null, // numericValues
				Radix._10));

		INPUT_ID inputID = findRetentionInput(family, 3);

		if (inputID != null) {
			form.getRetention3Field().setInputVerifier(new DecimalRangeValidator(
					form.getRetention3Field(),
					form.getRetention3Label().getText().substring(0, form.getRetention3Label().getText().length() - 1),
					true, // notEmpty
					0.0, // min
					true, // maxIncluded
					Double.MAX_VALUE, // max
					10, // maxFractions
					null)); // numericValues
		}

		form.getAdvTransmittedBytesField().setInputVerifier(new IntegerRadixValidator(
				form.getAdvTransmittedBytesField(),
				form.getTransmittedBytesLabel().getText().substring(0, form.getTransmittedBytesLabel().getText().length() - 1),
				true, // notEmpty
				0, // min
				true, // maxIncluded
				Integer.MAX_VALUE, // max
				null, // numericValues
				Radix._10));

		form.getBatteryVoltageField().setInputVerifier(new DecimalRangeValidator(
				form.getBatteryVoltageField(),
				form.getBatteryVoltageLabel().getText().substring(0, form.getBatteryVoltageLabel().getText().length() - 1),
				true, // notEmpty
				0.0, // min
				false, // maxIncluded
				Double.MAX_VALUE, // max
				10, // maxFractions
				null)); // numericValues

		form.getDcdcEfficiencyField().setInputVerifier(new IntegerRadixValidator(
				form.getDcdcEfficiencyField(),
				form.getDcdcEfficiencyLabel().getText().substring(0, form.getDcdcEfficiencyLabel().getText().length() - 1),
				true, // notEmpty
				0, // min
				true, // maxIncluded
				Integer.MAX_VALUE, // max
				null, // numericValues
				Radix._10));
	}

	/**
	 * Loads stored estimator inputs into the form. The buck/boost combo accepts either mode name
	 * ignoring case; any other value leaves the model's first item, BUCK, selected.
	 */
	private void setupLinkLabel() {
		String stringValue;

		INPUT_ID inputID = findRetentionInput(family, 3);
		if (inputID != null) {
			stringValue = estimator.getInputValue(inputID);
			form.getRetention3Field().setText(stringValue);
		}

		// set data in a text field
		stringValue = estimator.getInputValue(INPUT_ID.txBytesPerAdvEvent);
		if (stringValue != null) {
			form.getAdvTransmittedBytesField().setText(stringValue);
		}

		stringValue = estimator.getInputValue(INPUT_ID.batteryVoltage);
		if (stringValue != null) {
			form.getBatteryVoltageField().setText(stringValue);
		}

		stringValue = estimator.getInputValue(INPUT_ID.dcdcEfficiency);
		if (stringValue != null) {
			form.getDcdcEfficiencyField().setText(stringValue);
		}

		stringValue = estimator.getInputValue(INPUT_ID.buckOrBoost);
		if (stringValue != null && stringValue.equalsIgnoreCase(BUCK_BOOST_MODE.BUCK.toString())) {
			form.getBuckBoostCombo().setSelectedItem(BUCK_BOOST_MODE.BUCK.toString());
		}

		if (stringValue != null && stringValue.equalsIgnoreCase(BUCK_BOOST_MODE.BOOST.toString())) {
			form.getBuckBoostCombo().setSelectedItem(BUCK_BOOST_MODE.BOOST.toString());
		}

		stringValue = estimator.getInputValue(INPUT_ID.beacon);
		if (stringValue != null) {
			// "true" in any case shows YES; every other non-null value shows NO.
			String beaconOnlyValue = stringValue.equalsIgnoreCase("true") ? "YES" : "NO";

			form.getBeaconOnlyCombo().setSelectedItem(beaconOnlyValue);
		}
	}

	@Override
	public PowerSettingsPanel getWidgets() {
		return form;
	}

}
