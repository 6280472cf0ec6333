/*
 * Renders cells as a CustomComboBox built from fixed items, with an initial selection and the
 * table font. A String value becomes the selected item. Any other value, including null, leaves
 * the earlier selection in place, and since one instance serves every cell, that selection can
 * carry over from the last cell rendered.
 */
package com.ai.grid.register;

import com.ralsanex.widget.CustomComboBox;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class PresetComboCellRenderer extends CustomComboBox implements TableCellRenderer {
	private static final long serialVersionUID = 1L;
	final RegisterTreeTable owner;

	public PresetComboCellRenderer(RegisterTreeTable _owner, String[] items, String selected) {
		super(items);
		owner = _owner;
		setSelectedItem(selected);
		setFont(UIManager.getFont("Table.font"));
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if (value instanceof String)
			setSelectedItem(value);
		return this;
	}
}
