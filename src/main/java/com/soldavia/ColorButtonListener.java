/*
 * Opens a color chooser seeded with one button's current background and stores the pick on that
 * button only; the plot is untouched until Apply copies the buttons back.
 */
package com.soldavia;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;

class ColorButtonListener implements ActionListener {

	final ColorSelectionDialog dialog;
	private final JButton button;
	
	ColorButtonListener(ColorSelectionDialog dialog, JButton button) {
		this.dialog = dialog;
		this.button = button;
	}

	public void actionPerformed(ActionEvent e) {
		Color init = button.getBackground();
		
		Color newColor = JColorChooser.showDialog(
                button.getParent(),
                "Choose a color",
                button.getBackground());
		
		// A null result means the chooser was cancelled, so the previous color is kept.
		if (newColor == null) {
			button.setBackground(init);
		} else {
			button.setBackground(newColor);
		}
	}
}
