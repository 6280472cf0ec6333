/*
 * Shows the continuous panel's payload label and combo when the pattern is Tx and hides them when
 * it is Rx (case ignored). ContinuousStartListener reads the payload only in its Tx branch.
 */
package com.ixreno.txrx.continuous;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeChangeListener implements ActionListener {
	
	final ContinuousTxRxPanel panel;
	
	ModeChangeListener(ContinuousTxRxPanel panel){
		this.panel=panel;
	}

	@Override
	public void actionPerformed(
			@SuppressWarnings(value = { "unused" }) ActionEvent arg0) {
		if (((String) panel.model.getPatternCombo().getSelectedItem()).equalsIgnoreCase("Rx")) {
			panel.model.getContinuousPayloadLabel().setVisible(false);
			panel.model.getContinuousPayloadCombo().setVisible(false);
			return;
		} else{
			panel.model.getContinuousPayloadLabel().setVisible(true);
			panel.model.getContinuousPayloadCombo().setVisible(true);
		}		
	}

}
