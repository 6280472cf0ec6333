package com.torradex;

import javax.swing.table.DefaultTableModel;

/**
 *
 * This class is responsible for the OTP Burner table model.
 * 
 */
class OtpTableModel extends DefaultTableModel { // non editable standard table
	private static final long serialVersionUID = 1L;

	final OtpPanel owner;
	OtpTableModel(OtpPanel panel, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		owner = panel;
	}

	/**
	 * Every cell is read-only, whatever the row or column.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int colIndex) {
		return false;
	}

}
