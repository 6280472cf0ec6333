/*
 * Starts a continuous test when Start is pressed, once startProgramming succeeds. With the Tx
 * pattern it logs and calls startContinuousTx with the frequency index, the payload index and 0;
 * otherwise it logs and calls unmodulatedTxRx with 0x52 and the frequency index. Either way it
 * enables Stop and disables Start, the reverse of ContinuousEndListener.
 */
package com.ixreno.txrx.continuous;

import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContinuousStartListener implements ActionListener {
	
	final ContinuousTxRxPanel panel;
	
	ContinuousStartListener(ContinuousTxRxPanel panel){
		this.panel=panel;
	}

	@Override
	public void actionPerformed(
			@SuppressWarnings(value = { "unused" }) ActionEvent arg0) {
		if (!ProgrammerHelper.startProgramming(panel.type))
			return;
		// The frequency is read before the branch because both calls need it; the payload only
		// matters for Tx, where ModeChangeListener keeps the payload combo visible.
		byte frequency = (byte) panel.model.getContinuousFrequencyCombo().getSelectedIndex();
		frequency = (byte) (frequency & 0xff);
		if(((String) panel.model.getPatternCombo().getSelectedItem()).equalsIgnoreCase("Tx")){	
			byte PayloadIndex = (byte) panel.model.getContinuousPayloadCombo().getSelectedIndex();
			PayloadIndex = (byte) (PayloadIndex & 0xff);
			LogBuffer.log(panel.type, Severity.Info, "Started continuous transmission with frequency "
					+ panel.model.getContinuousFrequencyCombo().getSelectedItem() + " and payload " +
								panel.model.getContinuousPayloadCombo().getSelectedItem() + ".");
			ProgrammerHelper.getStateListener().startContinuousTx(frequency,PayloadIndex,(byte)(0));
		}else{
			LogBuffer.log(panel.type, Severity.Info, "Started unmodulated reception with frequency " +
			panel.model.getContinuousFrequencyCombo().getSelectedItem() + ".");
			ProgrammerHelper.getStateListener().unmodulatedTxRx((byte)0x52,frequency);
		}
		panel.model.getContinuousStopButton().setEnabled(true);
		panel.model.getContinuousStartButton().setEnabled(false);
	}

}
