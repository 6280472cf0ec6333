package com.ralsanex.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;

/**
 * Listener to check the color change in combobox when mouse is hover in and hover out of the combobox. The foreground color is
 * changed to the hover color when mouse hover in and the foreground color is set to previous color when mouse is out.
 */
class ComboHoverListener extends MouseAdapter {
	
	/** The combo. */
	final CustomComboBox combo;

	ComboHoverListener(CustomComboBox combo) {
		this.combo = combo;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// The hover colour is skipped while the popup is open.
		if (!combo.isPopupVisible()) {
			combo.setForeground(UIManager.getColor("ComboBox.hoverColor"));
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// The hover colour doubles as state. A press after hover restores the normal colour if the
		// popup is open, or the selection colour if it is not. Any other press sets the hover
		// colour.
		if (combo.getForeground().equals(UIManager.getColor("ComboBox.hoverColor"))) {
			if (combo.isPopupVisible()) {
				// Indicate that no selection has been made
				combo.setForeground(UIManager.getColor("ComboBox.foreground"));
			} else {
				// Determine the required foreground color to use depending upon if an option has been selected or not
				combo.setForeground(combo.colorFor(-1, combo.getSelectedItem()));
			}
		} else {
			combo.setForeground(UIManager.getColor("ComboBox.hoverColor"));
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Leaving always drops the hover colour. While the popup is open this uses the unselected
		// colour.
		if (combo.isPopupVisible()) {
			// Indicate that no selection has been made
			combo.setForeground(UIManager.getColor("ComboBox.foreground"));
		} else {
			// Determine the required foreground color to use depending upon if an option has been selected or not
			combo.setForeground(combo.colorFor(-1, combo.getSelectedItem()));
		}
		
	}
}
