package com.qualarel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Disposes the bit field dialog when the action fires.
 */
class DisposeListener implements ActionListener {
	
	/**
	 * The dialog that is disposed when the button fires.
	 */
	final BitFieldDialog dialog;
	
	DisposeListener(BitFieldDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Releases the dialog's window resources as well as hiding it.
		dialog.dispose();
	}
}
