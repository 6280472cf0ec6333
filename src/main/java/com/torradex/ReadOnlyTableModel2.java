package com.torradex;

import javax.swing.table.DefaultTableModel;

class ReadOnlyTableModel2 extends DefaultTableModel
{
	private static final long serialVersionUID = 1L;
	final OtpPanel panel;
	ReadOnlyTableModel2(OtpPanel instance, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		panel = instance;
	}
	/**
	 * Every cell is read-only, so the memory contents cannot be edited in the table.
	 */
	public boolean isCellEditable(int row, int column)
    {
        return false;
    }
}
