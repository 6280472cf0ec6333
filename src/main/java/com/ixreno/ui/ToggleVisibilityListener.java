/*
 * Shows the packet count label and spinner when the Tx mode combo is on any entry but the first
 * and hides them for the first entry, which is "Continuous Tx" in TxRxTestPanel.
 */
package com.ixreno.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleVisibilityListener implements ActionListener {
	
	final RfTestPanel panel;
	
	ToggleVisibilityListener(RfTestPanel panel){
		this.panel=panel;
	}

	@Override
	public void actionPerformed(
			@SuppressWarnings(value = { "unused" }) ActionEvent arg0) {
		int Mode = panel.model.getTxModeCombo().getSelectedIndex();
		boolean toggle = (Mode != 0) ? true : false;

		panel.model.getPacketCountLabel().setVisible(toggle);
		panel.model.getPacketCountSpinner().setVisible(toggle);
	}

}
