/*
 * Menu action tied to one table row; when fired, it asks the owning popup table to show the trim
 * registers for that row.
 */
package com.ai.grid.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrimRegistersListener implements ActionListener {
	final RegisterPopupTable table;

	private final int row;

	TrimRegistersListener(RegisterPopupTable table, int row) {
		this.table = table;
		this.row = row;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		this.table.showTrimRegisters(this.row);
	}
}
