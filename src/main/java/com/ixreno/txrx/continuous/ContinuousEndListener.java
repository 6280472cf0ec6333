/*
 * Stops the running continuous test when Stop is pressed. With the Tx pattern it logs and calls
 * stopContinuousTx; otherwise it calls unmodulatedTxRx with 0x4f and the selected frequency index.
 * Afterwards it disables Stop and enables Start, but if startProgramming fails nothing changes.
 */
package com.ixreno.txrx.continuous;

import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContinuousEndListener implements ActionListener {
	
	final ContinuousTxRxPanel panel;
	
	ContinuousEndListener(ContinuousTxRxPanel panel){
		this.panel=panel;
	}

	@Override
	public void actionPerformed(
			@SuppressWarnings(value = { "unused" }) ActionEvent e) {
		if (!ProgrammerHelper.startProgramming(panel.type))
			return;
		// The check ignores case, so anything but "Tx" (in practice "Rx" from the combo
		// ContinuousTxRxPanel fills) takes the reception branch.
		if(((String) panel.model.getPatternCombo().getSelectedItem()).equalsIgnoreCase("Tx")){	
			LogBuffer.log(panel.type, Severity.Info, "Ended continuous transmission with frequency "
						+ panel.model.getContinuousFrequencyCombo().getSelectedItem() + " and payload " +
						panel.model.getContinuousPayloadCombo().getSelectedItem() + ".");
		ProgrammerHelper.getStateListener().stopContinuousTx();
		}else{
			byte frequency = (byte) panel.model.getContinuousFrequencyCombo().getSelectedIndex();
			frequency = (byte) (frequency & 0xff);
			LogBuffer.log(panel.type, Severity.Info, "Ended continuous reception with frequency "
						+ panel.model.getContinuousFrequencyCombo().getSelectedItem() + ".");
			// 0x4f is the same first argument UnmodulatedStopListener sends.
			ProgrammerHelper.getStateListener().unmodulatedTxRx((byte)0x4f, frequency);
		}
		panel.model.getContinuousStopButton().setEnabled(false);
		panel.model.getContinuousStartButton().setEnabled(true);
	}

}
