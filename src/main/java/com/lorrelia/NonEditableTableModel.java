/*
 * Table model for the OTP memory table that reports every cell as read-only, so users can view the
 * rows but never edit them.
 */
package com.lorrelia;

import javax.swing.table.DefaultTableModel;

class NonEditableTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	final OtpMemoryPanel owner;

	NonEditableTableModel(OtpMemoryPanel owner, Object[][] data, Object[] columnNames){
		super(data, columnNames);
		this.owner = owner;
	}
	
	/**
	 * Cells in OTP table are not editable.
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}
}
