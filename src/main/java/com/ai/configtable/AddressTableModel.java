// Model of the memory dump tables (address, hex, text) and of other display-only tables: no cell is edited in place.
package com.ai.configtable;

import javax.swing.table.DefaultTableModel;

class AddressTableModel extends DefaultTableModel
{
	private static final long serialVersionUID = 1L;

	AddressTableModel(Object[][] data, Object[] columnNames)
	{
		super(data, columnNames);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return false;
	}
}
