/*
 * Reacts to the Beacon Only combo on a BuckBoostEstimatorPanel. It sends the choice to the
 * estimator, adjusts the connection percentage to match, and recalculates.
 */
package com.dialog.powerui;

import com.dialog.power.estimator.IPowerEstimator.INPUT_ID;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BeaconListener implements ActionListener {
	final BuckBoostEstimatorPanel owner;

	BeaconListener(BuckBoostEstimatorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String selection = (String) owner.form.getBeaconOnlyCombo().getSelectedItem();
		// The combo holds only NO and YES; YES is sent as "true" and NO as "false".
		String value = selection.equals("YES") ? "true" : "false";
		owner.applyInput(INPUT_ID.beacon, value);

		// A beacon-only setup has no connection share, so it is forced to 0. With NO the
		// connection share is 100 minus the advertising share, e.g. 25 gives 75; if the
		// advertising text is not an integer, the connection field stays unchanged.
		if (selection.equals("YES")) {
			owner.form.getConnectionPercentField().setText(String.format("%d", 0));

			owner.applyInput(INPUT_ID.conPercentage
					, owner.form.getConnectionPercentField().getText());

		} else { // must be "NO"
			try {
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
