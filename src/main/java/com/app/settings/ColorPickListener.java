package com.app.settings;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;

class ColorPickListener implements ActionListener
{
	final MainRibbon	ribbon;
	private final JButton	colorButton;

	ColorPickListener(MainRibbon ribbon, JButton colorButton)
	{
		super();
		this.ribbon = ribbon;
		this.colorButton = colorButton;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The chooser opens on the button's current color. A cancelled chooser returns null, and
		// the button then keeps its current color.
		Color value = JColorChooser.showDialog(colorButton.getParent(), "Choose a color", colorButton.getBackground());
		if (value != null)
			colorButton.setBackground(value);
	}
}
