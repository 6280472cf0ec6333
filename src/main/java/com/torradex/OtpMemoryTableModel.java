/*
 * Table model for the memory-contents table that blocks user editing of every cell, whatever its
 * row or column.
 */
package com.torradex;

import javax.swing.table.DefaultTableModel;

class OtpMemoryTableModel extends DefaultTableModel
{
	private static final long serialVersionUID = 1L;
	final OtpPanel panel;
	OtpMemoryTableModel(OtpPanel instance, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		panel = instance;
	}
	public boolean isCellEditable(int row, int column)
    {
        return false;
    }
}
