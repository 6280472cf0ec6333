/*
 * Action that compares its stored row with the view positions of the calibration and SPI rows and
 * opens the status view or SPI dialog that matches; any other row does nothing.
 */
package com.ai.grid.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpandCollapseListener implements ActionListener {
	final RegisterPopupTable table;

	private final int row;

	ExpandCollapseListener(RegisterPopupTable table, int row) {
		this.table = table;
		this.row = row;
	}

	@Override
	public void actionPerformed(ActionEvent e1) {
		// The stored row is compared with what viewRow returns for each constant, not with the
		// constants themselves.
		if (this.row == this.table.viewRow(RegisterPopupTable.calibrationRow)) // Calibration
			this.table.showCalibrationStatus();
		else if (this.row == this.table.viewRow(RegisterPopupTable.spiRow)) // SPI
			this.table.showSpiDialog();
	}
}
