/*
 * Renders a table cell as a combo box whose selected item is the cell's string value, using the
 * table's font and either its selection colours or its normal colours. One component instance is
 * reused for every cell.
 */
package com.ai.configtable;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ComboCellRenderer extends JComboBox implements TableCellRenderer {
	private static final long serialVersionUID = 1L;
	private String[] items;
	final MemoryTable owner;

	public ComboCellRenderer(MemoryTable _owner, String[] items) {
		super(items);
		owner = _owner;
		this.items = items;
	}

	String[] getItems() {
		return items;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		setFont(table.getFont());

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		// A value that is not a String, including null, selects the first item instead. This means
		// items must hold at least one entry.
		if (value instanceof String)
			setSelectedItem(value);
		else
			setSelectedItem(items[0]); // just take first item as the selected one

		return this;
	}

}
