package com.dialog.powerui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

// This cell renderer left justifies the first column, centers the fourth column and right justifies the others
class ResultCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	final EstimatorPanel panel;

	ResultCellRenderer(EstimatorPanel panel) {
		super();
		this.panel = panel;
	}

	/**
	 * The default renderer returns the same label for every cell, so alignment must be set on
	 * every call or the previous cell's alignment would carry over.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Get the default renderer to do most of the work
		Component label = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// In the first column of the table, the text should always be left aligned
		if (column == 0) {
			((JLabel) label).setHorizontalAlignment(JLabel.LEFT);
		} else if (column == 3) {
			((JLabel) label).setHorizontalAlignment(JLabel.CENTER);
		} else {
			((JLabel) label).setHorizontalAlignment(JLabel.RIGHT);
		}

		return label;
	}
}
