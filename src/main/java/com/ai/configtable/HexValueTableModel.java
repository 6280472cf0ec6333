// Model of the keyed value tables (address, hex value, text): only the hex value column is edited.
package com.ai.configtable;

import javax.swing.table.DefaultTableModel;

class HexValueTableModel extends DefaultTableModel
{
	private static final long serialVersionUID = 1L;

	HexValueTableModel(Object[][] data, Object[] columnNames)
	{
		super(data, columnNames);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return column == 1;
	}
}
