package com.ai.configtable;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Class that is used to render a button in a table's cell
 * 
 */
class ButtonCellRenderer extends JButton implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	final MemoryTable owner;

	/**
	 * One instance paints every cell, so the colours and text must be set on every call.
	 */
	public ButtonCellRenderer(MemoryTable owner) {
		super();
		this.owner = owner;
		setOpaque(true);
	}

	/**
	 * Method to override of how the component is created
	 * 
	 * @return this button
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			// Unselected cells use the look-and-feel button background so they read as buttons. A
			// null value shows as empty text.
			setBackground(UIManager.getColor("Button.background"));
		}
		setText((value == null) ? "" : value.toString());
		return this;
	}

}
