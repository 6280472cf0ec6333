/*
 * Mouse listener on a HoverSpinner's text field that shows Spinner.hoverColor while the pointer is
 * over the field and the field lacks focus. It shares the hovered and editorHovered flags with
 * SpinnerHoverListener, so leaving one part keeps the hover color while the other part is still
 * hovered.
 */
package com.ralsanex.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;

class SpinnerEditorListener extends MouseAdapter {
	final HoverSpinner spinner;

	SpinnerEditorListener(HoverSpinner spinner) {
		this.spinner = spinner;
	}
	
	@Override
	public void mouseEntered(MouseEvent e) {
		if (spinner.isEnabled() && !spinner.isTextFieldFocused()) {
			spinner.editorHovered = true;
			spinner.setForeground(UIManager.getColor("Spinner.hoverColor"));
		}
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		if (spinner.isEnabled()) spinner.setForeground(UIManager.getColor("Spinner.foreground"));
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (spinner.isEnabled() && !spinner.isTextFieldFocused()) {
			spinner.editorHovered = false;
			if (!spinner.hovered && !spinner.editorHovered) 
				spinner.setForeground(UIManager.getColor("Spinner.foreground"));
		}
	}
}
