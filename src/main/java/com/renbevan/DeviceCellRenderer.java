/*
 * Draws each device row as the device's name. Selected rows get white text on a darkened selection
 * colour, and other rows get black on white.
 */
package com.renbevan;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class DeviceCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;
	final DeviceList list;
	
	public DeviceCellRenderer(DeviceList list) {
		super();
		this.list = list;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		DeviceItem item;
		if (value instanceof DeviceItem) {
			item = (DeviceItem) value;
			// For other value types the text is not set, so the row keeps the text of the last
			// rendered row.
			setText(item.getName());
		}

		if (isSelected) {
			setBackground(list.getSelectionBackground().darker());
			setForeground(Color.WHITE);
		} else {
			setBackground(Color.WHITE);
			setForeground(Color.BLACK);
		}

		return this;
	}


}
