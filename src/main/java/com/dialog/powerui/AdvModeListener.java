/*
 * Reacts to a change of the non-connectable advertising mode combo on an
 * AdvertisingEstimatorPanel. It sends the selected mode to the estimator, adjusts the connection
 * percentage to match, and then recalculates through the owner.
 */
package com.dialog.powerui;

import com.dialog.power.estimator.IPowerEstimator;
import com.dialog.power.estimator.IPowerEstimator.INPUT_ID;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvModeListener implements ActionListener {
	final AdvertisingEstimatorPanel owner;

	AdvModeListener(AdvertisingEstimatorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String selection = (String) owner.form.getNonConnectableModeCombo().getSelectedItem();

		owner.applyInput(INPUT_ID.nonConnectableAdvMode, selection);

		// Any mode other than OFF leaves no connection share, so the connection percentage is
		// forced to 0. With OFF the connection share is whatever advertising leaves, e.g. an
		// advertising share of 30 gives 70.
		if (!selection.equals(IPowerEstimator.ADV_MODE.OFF.toString())) {
			owner.form.getConnectionPercentField().setText(String.format("%d", 0));

			owner.applyInput(INPUT_ID.conPercentage
					, owner.form.getConnectionPercentField().getText());
		} else { // must be "OFF"
			try {
				// If the advertising text is not an integer, parseInt throws. The connection field
				// then keeps its old text, and calculate still runs afterwards.
				int parsedInt = Integer.parseInt(owner.form.getAdvertisingPercentField().getText());
				int cpercentage = 100 - parsedInt;
				owner.form.getConnectionPercentField().setText(String.format("%d", cpercentage));

				owner.applyInput(INPUT_ID.conPercentage
						, owner.form.getConnectionPercentField().getText());

			} catch (NumberFormatException e1) {
			}
		}
		owner.calculate();
	}
}
