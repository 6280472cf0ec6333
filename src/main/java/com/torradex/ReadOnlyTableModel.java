/*
 * DefaultTableModel in which no cell can be edited; createOverwritePanel uses it so flagged words
 * can be viewed but not changed.
 */
package com.torradex;

import javax.swing.table.DefaultTableModel;

public class ReadOnlyTableModel extends DefaultTableModel
{
	private static final long serialVersionUID = 1L;

	public ReadOnlyTableModel(Object[][] rowdata, String[] columnNames)
	{
		super(rowdata, columnNames);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return false;
	}
}
