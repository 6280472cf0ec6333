/*
 * A JTable whose cells all report as non-editable, so the supplied data is shown read-only; it
 * also keeps its owning panel.
 */
package com.dialog.powerui;

import javax.swing.JTable;

class NonEditableTable extends JTable {
	private static final long serialVersionUID = 1L;
	final PowerSettingsPanel owner;
	NonEditableTable(PowerSettingsPanel owner, Object[][] data, Object[] names) {
		super(data, names);		
		this.owner = owner;
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
