// Group combo listener of PairConfigDialog: the selected group's type picks plain values or address-data pairs, and the table starts again empty in that mode.
package com.qualarel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class ProductMap implements ActionListener {

	final PairConfigDialog dialog;

	ProductMap(PairConfigDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String gName = (String) dialog.groupCombo.getSelectedItem();
		ArrayList settings = (ArrayList) dialog.groupMap.get(gName);
		// Same rule as the dialog's first group: type "AddressDataPair", ignoring case.
		PairConfigDialog.pairMode = ((String) settings.get(2)).equalsIgnoreCase("AddressDataPair");
		if (PairConfigDialog.pairMode) {
			dialog.countLabel.setText(PairConfigDialog.pairCountLabelText);
		} else {
			dialog.countLabel.setText(PairConfigDialog.calibrationCountLabelText);
		}
		dialog.buildValueTable(new String[0][0]);
	}
}
