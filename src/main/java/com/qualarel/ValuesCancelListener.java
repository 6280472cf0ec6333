/*
 * Disposes the calibration dialog on Cancel; result is left null, so the caller's getResult sees
 * no values.
 */
package com.qualarel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValuesCancelListener implements ActionListener {

	final CalibrationValuesDialog dialog;

	ValuesCancelListener(CalibrationValuesDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
