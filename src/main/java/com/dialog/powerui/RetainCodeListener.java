/*
 * Sends the checkbox state to the estimator's retainCode input as the text "true" or "false",
 * which loadFieldValues reads back case-insensitively, and then recalculates.
 */
package com.dialog.powerui;

import com.dialog.power.estimator.IPowerEstimator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RetainCodeListener implements ActionListener {
    final EstimatorPanel panel;

    RetainCodeListener(EstimatorPanel panel) {
        this.panel = panel;
    }

	@Override
	public void actionPerformed(ActionEvent e) {
	    String value = this.panel.getWidgets().getRetainCodeCheckBox().isSelected() ? "true" : "false";
	    this.panel.applyInput(IPowerEstimator.INPUT_ID.retainCode, value);
	    this.panel.calculate();
	}
}
