// Add button of PairConfigDialog: replaces the table with the requested number of empty rows, as address-data pairs in pair mode.
package com.qualarel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PairAddListener implements ActionListener {

	final PairConfigDialog dialog;

	PairAddListener(PairConfigDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int rows = 0;
		if (dialog.calibrationCountField.getInputVerifier().verify(dialog.calibrationCountField)) {
			try {
				rows = Integer.parseInt(dialog.calibrationCountField.getText());
			} catch (NumberFormatException ex) {
			}
			if (rows > 0) {
				// Pair rows are register, address and value; value rows hold one calibration value.
				if (PairConfigDialog.isPairMode()) {
					dialog.buildPairTable(new Object[rows][3]);
				} else {
					dialog.buildValueTable(new String[rows][1]);
				}
			}
		}
	}
}
