/*
 * Handles the Add button of CalibrationValuesDialog: when the count field passes its verifier, it
 * replaces the value table with that many empty rows.
 */
package com.qualarel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenerateRowsListener implements ActionListener {

	final CalibrationValuesDialog dialog;

	GenerateRowsListener(CalibrationValuesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int rows = 0;
		if (dialog.calibrationCountField.getInputVerifier().verify(dialog.calibrationCountField)){
		try {
			// Unparsable text leaves rows at 0, so the table is kept; for example "3" builds a 3x1
			// array of nulls.
			rows = Integer.parseInt(dialog.calibrationCountField.getText());
		} catch (NumberFormatException ex) {
		}
 		if (rows > 0) {
			dialog.buildValueTable(new String[rows][1]);
		}
		}
	}
}
