package com.ai.grid.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the pin configuration dialog for the row it was built for.
 */
class ReloadRowListener implements ActionListener {
	final RegisterPopupTable table;

	private final int row;

	ReloadRowListener(RegisterPopupTable table, int row) {
		this.table = table;
		this.row = row;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		this.table.showPinConfigDialog(this.row);
	}
}
