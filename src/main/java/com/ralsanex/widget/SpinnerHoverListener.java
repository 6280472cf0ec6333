/*
 * Mouse listener on the HoverSpinner itself that mirrors SpinnerEditorListener through the hovered
 * flag; nothing changes while the spinner is disabled or the text field has focus.
 */
package com.ralsanex.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;

class SpinnerHoverListener extends MouseAdapter {
	final HoverSpinner spinner;

	SpinnerHoverListener(HoverSpinner spinner) {
		this.spinner = spinner;
	}
	
	@Override
	public void mouseEntered(MouseEvent e) {
		if (spinner.isEnabled() && !spinner.isTextFieldFocused()) {
			spinner.hovered = true;
			spinner.setForeground(UIManager.getColor("Spinner.hoverColor"));
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (spinner.isEnabled() && !spinner.isTextFieldFocused()) {
			spinner.hovered = false;
			// The normal color returns only if the pointer is not over the editor either.
			if (!spinner.hovered && !spinner.editorHovered)
				spinner.setForeground(UIManager.getColor("Spinner.foreground"));
		}
	}
}
