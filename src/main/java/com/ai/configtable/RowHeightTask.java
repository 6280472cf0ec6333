/*
 * Sets one table row to a height of one pixel. The check box renderer queues it on the event
 * thread for rows of the EMPTY type.
 */
package com.ai.configtable;

import javax.swing.JTable;

class RowHeightTask implements Runnable {
	final CheckBoxCellRenderer renderer;
	private final JTable table;
	private final int row;

	RowHeightTask(CheckBoxCellRenderer checkBoxCellRenderer, JTable table,
			int row) {
		this.renderer = checkBoxCellRenderer;

		this.table = table;
		this.row = row;
	}

	@Override
	public void run() {
		this.table.setRowHeight(this.row, 1);
	}
}
