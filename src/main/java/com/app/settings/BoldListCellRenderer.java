package com.app.settings;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class BoldListCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 0x1L;

	public BoldListCellRenderer(MainRibbon mainribbon) {
		owner = mainribbon;
		super();
		setOpaque(true);
	}

	@Override
	public Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean isSelected, boolean cellHasFocus) {
		final JLabel label = (JLabel) super.getListCellRendererComponent(jlist, obj, i, isSelected, cellHasFocus);
		// The int overload sets the style and the float overload sets the size, giving 11-point
		// bold text.
		Font font = label.getFont().deriveFont(Font.BOLD).deriveFont(11F);
		label.setFont(font);
		return label;
	}

	final MainRibbon owner;
}
