/*
 * Mouse listener that sets RoundedTextField's hovered flag and repaints so that paintBorder picks
 * the new color. The flag is set only while the field lacks focus, and a press clears it so that
 * the focus color shows.
 */
package com.ralsanex.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TextFieldMouseListener extends MouseAdapter {
	final RoundedTextField textField;

	TextFieldMouseListener(RoundedTextField textField) {
		this.textField = textField;
	}
	
	@Override
	public void mouseEntered(MouseEvent e) {
		if (!textField.hasFocus()) textField.hovered = true;
		textField.repaint();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		textField.hovered = false;
		textField.repaint();
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		textField.hovered = false;
		textField.repaint();
	}
}
