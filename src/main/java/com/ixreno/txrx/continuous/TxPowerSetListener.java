/*
 * When Set is pressed and startProgramming succeeds, sends the value from the panel's power
 * spinner to the state listener's setTxPowerLevel.
 */
package com.ixreno.txrx.continuous;

import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TxPowerSetListener implements ActionListener {
	
	final ContinuousTxRxPanel panel;
	
	TxPowerSetListener(ContinuousTxRxPanel panel){
		this.panel=panel;
	}

	@Override
	public void actionPerformed(
			@SuppressWarnings(value = { "unused" }) ActionEvent arg0) {
		if (!ProgrammerHelper.startProgramming(panel.type))
			return;
		int powerValue = ((Integer) panel.view.getPowerSpinner().getValue()).intValue();
		// Only the low 8 bits are sent, so a spinner value of 300 goes out as 44.
		byte maxPower = (byte) (powerValue & 0xff);
		ProgrammerHelper.getStateListener().setTxPowerLevel(maxPower);
	}

}
