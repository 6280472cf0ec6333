/*
 * Focus listener that keeps RoundedTextField's focused flag and text color in step with focus.
 */
package com.ralsanex.widget;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.UIManager;

class TextFieldFocusListener implements FocusListener {
	final RoundedTextField textField;
	
	TextFieldFocusListener(RoundedTextField textField) {
		this.textField = textField;
	}
	
	@Override
	public void focusGained(FocusEvent e) {
		// Hover is cleared so the border shows the focus color.
		textField.hovered = false;
		textField.focused = true;
		if (textField.isEditable()) {
			textField.setForeground(UIManager.getColor("TextField.inputValueColor"));
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		textField.focused = false;
		// Non-blank editable text keeps the input color after focus leaves.
		if (textField.getText().isBlank() || !textField.isEditable())
			textField.setForeground(UIManager.getColor("TextField.foreground"));
	}
}
