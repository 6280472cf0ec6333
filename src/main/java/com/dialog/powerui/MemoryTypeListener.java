/*
 * Whenever the selection changes, sends the combo's selected memory type text, OTP or FLASH, to
 * the estimator as the copyFrom input and recalculates.
 */
package com.dialog.powerui;

import com.dialog.power.estimator.IPowerEstimator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MemoryTypeListener implements ActionListener {
    final EstimatorPanel panel;

    MemoryTypeListener(EstimatorPanel panel) {
        this.panel = panel;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
	    String url = (String) this.panel.getWidgets().getCopyFromCombo().getSelectedItem();
	    this.panel.applyInput(IPowerEstimator.INPUT_ID.copyFrom, url);
	    this.panel.calculate();
	}
}
