/*
 * Closes the pair dialog without setting its result, so getResult still returns null afterwards.
 */
package com.qualarel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PairCancelListener implements ActionListener {

	final PairConfigDialog dialog;

	PairCancelListener(PairConfigDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
