/*
 * Stores the combo box's current item as the dialog's selectedPort and then closes the dialog,
 * which is how getSelectedPort receives the choice.
 */
package com.lorriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {

	final PortSelectionDialog dialog;

	OkListener(PortSelectionDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {

		dialog.selectedPort = (String) dialog.portComboBox.getSelectedItem();
		dialog.dispose();	
	}

}
