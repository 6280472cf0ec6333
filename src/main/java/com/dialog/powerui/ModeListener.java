/*
 * Handles a change of the buck/boost combo on a BuckBoostEstimatorPanel. It switches the owner to
 * the matching defaults file and estimator, records the choice, then shows that mode's default
 * battery voltage.
 */
package com.dialog.powerui;

import com.dialog.power.estimator.IPowerEstimator.BUCK_BOOST_MODE;
import com.dialog.power.estimator.IPowerEstimator.INPUT_ID;
import com.dialog.power.estimator.Util.OPERATION_MODE;
import com.dialog.product_definition.Product.PARAM_ID;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeListener implements ActionListener {
	final BuckBoostEstimatorPanel owner;

	ModeListener(BuckBoostEstimatorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String selection = (String) owner.form.getBuckBoostCombo().getSelectedItem();

		// Any selection other than BOOST, ignoring case, is treated as BUCK. The text comes from
		// BUCK_BOOST_MODE names but is compared with OPERATION_MODE names.
		OPERATION_MODE newMode = selection.equalsIgnoreCase(
				OPERATION_MODE.BOOST.toString())
						? OPERATION_MODE.BOOST
						: OPERATION_MODE.BUCK;

		// pick a new default settings file
		owner.setOperationMode(newMode);

		//propagate the choice into the estimator
		owner.applyInput(INPUT_ID.buckOrBoost, selection);

		//fetch default Vbat from the settings
		String value;
		if (selection != null && selection.equalsIgnoreCase(BUCK_BOOST_MODE.BUCK.toString()))
			value = owner.estimator.getParamValue(PARAM_ID.batteryVoltageBuck);
		else
			value = owner.estimator.getParamValue(PARAM_ID.batteryVoltageBoost);

		//update the text field
		try {
			// Shown with two decimals, e.g. 3 becomes "3.00". Setting the text fires the field's
			// document listener attached by the owner. calculate is called here directly only when
			// the value is not a number.
			double vbat = Double.parseDouble(value);
			owner.form.getBatteryVoltageField().setText(String.format("%.2f", vbat));
		} catch (NumberFormatException e1) {
			owner.calculate();
		}
	}

}
