/*
 * Builds and drives the advertising settings form. An estimator is started from the given defaults
 * file with OPERATION_MODE.NONE, and a TransactionTimingPanel is filled from the estimator's
 * stored inputs. Validators and debounced listeners are attached so that edits go back through
 * applyInput, and then the panel recalculates. While the non-connectable mode is OFF, the
 * advertising and connection percentages are kept summing to 100; any other mode holds the
 * connection share at 0, and AdvModeListener applies the same rule. getErrorFields also rebuilds
 * the interval fields' verifiers from the estimator's active times.
 */
package com.dialog.powerui;

import com.Framework.DebouncedDocumentListener;
import com.Framework.DecimalRangeValidator;
import com.Framework.IntegerRadixValidator;
import com.Framework.NumericFieldVerifier;
import com.Framework.Radix;
import com.dialog.power.estimator.IPowerEstimator;
import com.dialog.power.estimator.IPowerEstimator.COMMAND_ID;
import com.dialog.power.estimator.IPowerEstimator.FAMILY;
import com.dialog.power.estimator.IPowerEstimator.INPUT_ID;
import com.dialog.power.estimator.IPowerEstimator.RESULT_ID;
import com.dialog.power.estimator.IPowerEstimator.TYPE;
import com.dialog.power.estimator.PowerEstimatorLauncher;
import com.dialog.power.estimator.Util.OPERATION_MODE;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;

public class AdvertisingEstimatorPanel extends EstimatorPanel {
	/**
	 * Built only when the estimator starts; if init returns null, this stays null and initialize
	 * is never run.
	 */
	TransactionTimingPanel form;

	private String filePath;

	public AdvertisingEstimatorPanel(FAMILY mcuFamily, String filePath) {
		super(mcuFamily);

		this.filePath = filePath;
		updateRetentionLabels();
	}

	/**
	 * Starts the estimator from filePath. The form is built, initialized and calculated only when
	 * init returns an estimator.
	 */
	private void updateRetentionLabels() {
		PowerEstimatorLauncher lifetimeEstimatorLauncher = new PowerEstimatorLauncher();
		estimator = lifetimeEstimatorLauncher.init(family, filePath, OPERATION_MODE.NONE);
		if (estimator != null) {
			form = new TransactionTimingPanel();
			initialize();
			calculate();
		}
	}

	@Override
	protected void initialize() {
		super.initialize();
		updateTooltips();
		bindListeners();
		// Order matters here. updateTooltips gives the combo its model before setupInputVerifiers
		// selects the stored mode. Stored values are also written into the form before
		// setupMemoryCombo attaches listeners, so loading them neither fires AdvModeListener nor
		// sends the values back.
		setupInputVerifiers();
		setupMemoryCombo();
	}

	private void updateTooltips() {
		// These strings must match what splitWords produces from stored mode names, or the stored
		// selection will not be found in the combo.
		String[] modeList = { "OFF", "1", "2", "3" };
		DefaultComboBoxModel<String> modelTypeModel = new DefaultComboBoxModel<String>(modeList);
		form.getNonConnectableModeCombo().setModel(modelTypeModel);
	}

	private void setupMemoryCombo() {
		// Each edit reaches the estimator through an InputFieldListener bound to the matching
		// input ID, wrapped in a DebouncedDocumentListener.
		DebouncedDocumentListener spiTransactionListener = new DebouncedDocumentListener(new InputFieldListener(this, form.getSpiTransactionField(), INPUT_ID.SPIBytesPerAdvEvent));
		form.getSpiTransactionField().getDocument().addDocumentListener(spiTransactionListener);

		DebouncedDocumentListener spiTransactionListener1 = new DebouncedDocumentListener(new InputFieldListener(this, form.getI2cTransactionField(), INPUT_ID.I2CBytesPerAdvEvent));
		form.getI2cTransactionField().getDocument().addDocumentListener(spiTransactionListener1);

		DebouncedDocumentListener processTimeListener = new DebouncedDocumentListener(new InputFieldListener(this, form.getAdvCpuTimeField(), INPUT_ID.CPUAdvExtraTime));
		form.getAdvCpuTimeField().getDocument().addDocumentListener(processTimeListener);

		form.getNonConnectableModeCombo().addActionListener(new AdvModeListener(this));
	}

	@Override
	public ArrayList getErrorFields() {
		NumberFormat parser = NumberFormat.getNumberInstance(Locale.US);

		double minAdvInterval = 0.0;
		double minConInterval = 0.0;
		String minInterval;

		// find min advertising interval
		if (estimator.processCommand(COMMAND_ID.GET_ADV_ACTIVE_TIME) == 0) {
			minInterval = estimator.getResult(RESULT_ID.advActiveTime);
			if (RESULT_ID.advActiveTime.getType() == TYPE.DOUBLE) {
				try {
					minAdvInterval = parser.parse(minInterval).doubleValue();
				} catch (ParseException e) {
				}
				// The verifier is rebuilt on every call and only accepts the values given by
				// getAdvIntervalArray. minAdvInterval is only returned; it is not used as a bound.
				form.getAdvertisingIntervalField().setInputVerifier(null);
				form.getAdvertisingIntervalField().setInputVerifier(
						new NumericFieldVerifier(
								form.getAdvertisingIntervalField(),
								"Advertising interval ", // tip
								true, // notEmpty
								10, // maxFractions
								getAdvIntervalArray(), //availableValues field
								formatAdvIntervals(), // availableValuesString
								null));
			}
		}

		// find min connection interval
		if (estimator.processCommand(COMMAND_ID.GET_CON_ACTIVE_TIME) == 0) {
			minInterval = estimator.getResult(RESULT_ID.conActiveTime);
			if (RESULT_ID.conActiveTime.getType() == TYPE.DOUBLE) {
				try {
					minConInterval = parser.parse(minInterval).doubleValue();
				} catch (ParseException e) {
				}
				// The parsed connection active time becomes the lower bound, so an active time of
				// 2.5 rejects 2.0. Because notEmpty is false, an empty field passes.
				form.getConnectionIntervalField().setInputVerifier(null);
				form.getConnectionIntervalField().setInputVerifier(
						new DecimalRangeValidator(
								form.getConnectionIntervalField(),
								"Connection interval ", // tip
								false, // notEmpty
								minConInterval, // min
								true, // maxIncluded
								Double.MAX_VALUE, // max
								10, // maxFractions
								null));
			}
		}

		ArrayList minimums = new ArrayList();
		minimums.add(Double.valueOf(minAdvInterval));
		minimums.add(Double.valueOf(minConInterval));
		return minimums;
	}

	@Override
	void recalculate() {
		/*
		 * User changed Advertising (%) field, recompute the Connection (%) field,
		 * honor the non-connectable advertising mode rule
		 */
		if (form.getAdvertisingPercentField().getInputVerifier().verify(form.getAdvertisingPercentField())) {
			try {
				int parsedInt = Integer.parseInt(form.getAdvertisingPercentField().getText());

				String selection = (String) form.getNonConnectableModeCombo().getSelectedItem();

				// if 0, then force the non-connectable mode to OFF
				if (parsedInt == 0) {
					form.getNonConnectableModeCombo().setEnabled(false);

					if (!selection.equals(IPowerEstimator.ADV_MODE.OFF.toString())) {
						form.getNonConnectableModeCombo().setSelectedItem(IPowerEstimator.ADV_MODE.OFF.toString());
						applyInput(INPUT_ID.nonConnectableAdvMode, IPowerEstimator.ADV_MODE.OFF.toString());
					}
				} else {
					form.getNonConnectableModeCombo().setEnabled(true);
				}

				applyInput(INPUT_ID.advPercentage, form.getAdvertisingPercentField().getText());
				// Uses the selection read before any reset. After a reset from a numeric mode,
				// AdvModeListener has already set the connection share to 100. With OFF, an
				// advertising share of 40 gives a connection share of 60.
				if (selection.equals(IPowerEstimator.ADV_MODE.OFF.toString())) {
					int cpercentage = 100 - parsedInt;

					form.getConnectionPercentField().setText(String.format("%d", cpercentage));
					applyInput(INPUT_ID.conPercentage, form.getConnectionPercentField().getText());
				}
				calculate();
			} catch (NumberFormatException error) {
			}
		}
	}

	/**
	 * Installs validators only. Transmitted bytes must be 0..23, SPI and I2C byte counts are
	 * non-negative base-10 integers, and CPU extra time is a non-negative decimal.
	 */
	private void bindListeners() {
		form.getTransmittedBytesField().setInputVerifier(new IntegerRadixValidator(
				form.getTransmittedBytesField(),
				"Transmitted bytes on connection ",
				true, // notEmpty
				0, // min
				true, // maxIncluded
				23, // max
				null, // numericValues
				Radix._10));

		form.getSpiTransactionField().setInputVerifier(new IntegerRadixValidator(
				form.getSpiTransactionField(),
				"SPI transaction bytes every Advertising Interval",
				true, // notEmpty
				0, // min
				true, // maxIncluded
				Integer.MAX_VALUE, // max
				null, // numericValues
				Radix._10));

		form.getI2cTransactionField().setInputVerifier(new IntegerRadixValidator(
				form.getI2cTransactionField(),
				"I2C transaction bytes  every Advertising Interval",
				true, // notEmpty
				0, // min
				true, // maxIncluded
				Integer.MAX_VALUE, // max
				null, // numericValues
				Radix._10));

		form.getAdvCpuTimeField().setInputVerifier(new DecimalRangeValidator(
				form.getAdvCpuTimeField(),
				"CPU extra time every Advertising Interval",
				true, // notEmpty
				0.0, // min
				true, // maxIncluded
				Double.MAX_VALUE, // max
				10, // maxFractions
				null)); // numericValues
	}

	/**
	 * Finds the mode whose name equals source, ignoring case. It returns the mode's channel count
	 * as text when getChannels() is zero or more, and otherwise the mode's name. When nothing
	 * matches it returns null, which is then passed to setSelectedItem.
	 */
	private String splitWords(String source) {
		String adv_mode = null;

		for (IPowerEstimator.ADV_MODE mode : IPowerEstimator.ADV_MODE.values()) {
			if (mode.toString().equalsIgnoreCase(source)) {
				adv_mode = mode.getChannels() >= 0 ? String.format("%d", mode.getChannels()) : mode.toString();
				break;
			}
		}
		return adv_mode;
	}

	/**
	 * Loads stored estimator inputs into the mode combo and the three advertising-event fields. A
	 * null input leaves that widget's current value in place.
	 */
	private void setupInputVerifiers() {

		String comboInputValue;

		comboInputValue = estimator.getInputValue(INPUT_ID.nonConnectableAdvMode);
		if (comboInputValue != null) {
			comboInputValue = splitWords(comboInputValue);
			form.getNonConnectableModeCombo().setSelectedItem(comboInputValue);
		}

		// set data in a text field
		comboInputValue = estimator.getInputValue(INPUT_ID.SPIBytesPerAdvEvent);
		if (comboInputValue != null) {
			form.getSpiTransactionField().setText(comboInputValue);
		}

		comboInputValue = estimator.getInputValue(INPUT_ID.I2CBytesPerAdvEvent);
		if (comboInputValue != null) {
			form.getI2cTransactionField().setText(comboInputValue);
		}

		comboInputValue = estimator.getInputValue(INPUT_ID.CPUAdvExtraTime);
		if (comboInputValue != null) {
			form.getAdvCpuTimeField().setText(comboInputValue);
		}
	}

	@Override
	public PowerSettingsPanel getWidgets() {
		return form;
	}

}
