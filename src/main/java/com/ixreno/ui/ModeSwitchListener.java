/*
 * Shows the RF statistics panel and hides the Tx/Rx panel when the mode combo reads "Receiver",
 * and does the reverse for any other mode.
 */
package com.ixreno.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeSwitchListener implements ActionListener {
	
	final RfTestPanel panel;
	
	ModeSwitchListener(RfTestPanel panel){
		this.panel=panel;
	}

	@Override
	public void actionPerformed(
			@SuppressWarnings(value = { "unused" }) ActionEvent e) {
		// equals is case-sensitive and is called on the selection, so the selected item must be a
		// non-null String.
		String Mode = (String) panel.model.getModeCombo().getSelectedItem();
		if (Mode.equals("Receiver")) {
			panel.model.getRfStatsPanel().setVisible(true);
			panel.model.getTxRxPanel().setVisible(false);
		} else {
			panel.model.getRfStatsPanel().setVisible(false);
			panel.model.getTxRxPanel().setVisible(true);
		}
	}

}
