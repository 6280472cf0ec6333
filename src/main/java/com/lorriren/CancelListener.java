/*
 * Closes the port selection dialog without setting selectedPort, so getSelectedPort answers null
 * after Cancel.
 */
package com.lorriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
	final PortSelectionDialog dialog;

	CancelListener(PortSelectionDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.dispose();		
	}

}
