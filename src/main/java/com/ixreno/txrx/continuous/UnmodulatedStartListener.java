/*
 * Starts unmodulated transmission on the selected frequency when Start is pressed. It logs an Info
 * line, calls unmodulatedTxRx with 0x54 and the frequency index, then disables Start and enables
 * Stop for UnmodulatedStopListener.
 */
package com.ixreno.txrx.continuous;

import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnmodulatedStartListener implements ActionListener {
	
	final ContinuousTxRxPanel panel;
	
	UnmodulatedStartListener(ContinuousTxRxPanel panel){
		this.panel=panel;
	}

	@Override
	public void actionPerformed(
			@SuppressWarnings(value = { "unused" }) ActionEvent arg0) {
		// Nothing is sent and no button changes if startProgramming fails.
		if (!ProgrammerHelper.startProgramming(panel.type))
			return;
		// The selected index, not the displayed label, is what goes to the device; the label only
		// appears in the log.
		byte frequency = (byte) panel.model.getUnmodFrequencyCombo().getSelectedIndex();
		frequency = (byte) (frequency & 0xff);
		LogBuffer.log(panel.type, Severity.Info, "Started unmodulated transmission with frequency "
					+ panel.model.getUnmodFrequencyCombo().getSelectedItem() + ".");
		ProgrammerHelper.getStateListener().unmodulatedTxRx((byte)0x54,frequency);
		panel.model.getUnmodStartButton().setEnabled(false);
		panel.model.getUnmodStopButton().setEnabled(true);
	}

}
