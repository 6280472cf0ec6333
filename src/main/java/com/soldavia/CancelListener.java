/*
 * Closes the color dialog without copying any button color to the plot, so edits made in it are
 * discarded.
 */
package com.soldavia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {

	final ColorSelectionDialog dialog;
	
	CancelListener(ColorSelectionDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
