/*
 * Ends the unmodulated test by calling unmodulatedTxRx with 0x4f and the selected frequency index,
 * then disables Stop and re-enables Start; unlike the start listener it writes no log line.
 */
package com.ixreno.txrx.continuous;

import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnmodulatedStopListener implements ActionListener {
	
	final ContinuousTxRxPanel panel;
	
	UnmodulatedStopListener(ContinuousTxRxPanel panel){
		this.panel=panel;
	}

	@Override
	public void actionPerformed(
			@SuppressWarnings(value = { "unused" }) ActionEvent e) {
		if (!ProgrammerHelper.startProgramming(panel.type))
			return;
		// The index is read again at stop time, so it is whatever the combo shows now.
		byte frequency = (byte) panel.model.getUnmodFrequencyCombo().getSelectedIndex();
		frequency = (byte) (frequency & 0xff);
		ProgrammerHelper.getStateListener().unmodulatedTxRx((byte)0x4f,frequency);
		panel.model.getUnmodStopButton().setEnabled(false);
		panel.model.getUnmodStartButton().setEnabled(true);
	}

}
