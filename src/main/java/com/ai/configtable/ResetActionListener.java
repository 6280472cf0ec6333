/*
 * Opens the table's edit dialog for one cell with the text "0" when its button is pressed.
 */
package com.ai.configtable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
	private final int row;
	final MemoryTable table;

	ResetActionListener(MemoryTable table, int row, int col) {
		this.table = table;

		this.row = row;
		this.column = col;
	}

	private final int column;

	@Override
	public void actionPerformed(ActionEvent e) {
		this.table.openEditDialog(this.row, this.column, "0");
	}
}
