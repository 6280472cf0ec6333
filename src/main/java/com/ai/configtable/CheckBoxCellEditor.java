package com.ai.configtable;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * The editor used to for cells that have a Boolean value to be dispayed as a
 * check box and edited as a check box also
 * 
 */
class CheckBoxCellEditor extends DefaultCellEditor {

	private JCheckBox cb;

	final MemoryTable owner;
	private static final long serialVersionUID = 1L;

	public CheckBoxCellEditor(MemoryTable owner, JCheckBox cb) {
		super(cb);
		this.owner = owner;
		this.cb = cb;
		// Centred only when the box has no label text.
		if (this.cb.getText() == null) {
			this.cb.setHorizontalAlignment(SwingConstants.CENTER);
		}
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		this.cb.setOpaque(true);
		this.cb.setForeground(table.getSelectionForeground());
		this.cb.setBackground(table.getSelectionBackground());
		// Starting an edit immediately writes the inverted value, so one click toggles the cell.
		// The box itself shows the value from before the toggle.
		table.setValueAt(!(Boolean) value, row, column);
		this.cb.setSelected(((Boolean) value).booleanValue());
		return this.cb;
	}
}
