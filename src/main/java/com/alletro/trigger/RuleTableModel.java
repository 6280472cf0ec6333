/*
 * Table model whose rows pair a TriggerCondition with an active flag. Only the flag column is
 * editable, and getAllRows copies the cells out as a plain array.
 */
package com.alletro.trigger;

import javax.swing.table.DefaultTableModel;

/**
 * Table model with two columns; only the second one is editable.
 */
public class RuleTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	private String[] columnNames = { "Rule", "Active" };

	@Override
	public int getColumnCount() {
		// The count is fixed at two to match columnNames; the superclass count is never consulted.
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Column 0 holds the rule object itself, so every other column, meaning the active flag,
		// is editable.
		switch (column) {
		case 0:
			return false;
		default:
			return true;
		}
	}

	public void addRule(TriggerCondition rule, boolean enabled) {
		addRow(new Object[] { rule, enabled });
	}

	/**
	 * Copies every cell in row-major order; an empty table yields a zero-length array.
	 */
	public Object[][] getAllRows() {
		int maxRow = getRowCount();
		int maxColumn = getColumnCount();
		Object result[][] = new Object[maxRow][maxColumn];
		for (int row = 0; row < maxRow; row++) {
			for (int column = 0; column < maxColumn; column++) {
				result[row][column] = getValueAt(row, column);
			}
		}
		return result;
	}

}
