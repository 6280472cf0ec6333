/*
 * Starts an enhanced LE transmitter test from the packet Tx controls. It returns early if
 * startProgramming fails. Otherwise it reduces the frequency index, packet length, payload index
 * and PHY to single bytes and sends them through leTxTestEnh. It then enables the Tx stop button
 * and disables the start button; StopTxListener reverses this.
 */
package com.ixreno.test.gui;

import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContinuousTxStartListener implements ActionListener
{
	final RfTestPanel panel;
	
	ContinuousTxStartListener(RfTestPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{		
		// Verify the state of the application
		if (!ProgrammerHelper.startProgramming(panel.type))
			return;
		
		// Read parameters
		final int frequency = panel.ui.getTxFrequencyBox().getSelectedIndex();
		final Integer packetLength = (Integer) panel.ui.getTxPacketLengthSpinner().getValue();
		final int payload = panel.ui.getTxPayloadBox().getSelectedIndex();
		final String PHY = (String) panel.ui.getTxPhyBox().getSelectedItem();
		
		// Prepare corresponding messages
		byte txCont2PktLen = (byte) (packetLength.intValue() & 0xFF);
		// Only the low 8 bits survive each mask, so a packet length of 300 is sent as 300 & 0xFF =
		// 44. Frequency and payload are combo indexes, not item text.
		byte txCont2Freq = (byte) (frequency & 0xFF);
		byte txCont2Payload = (byte) (payload & 0xFF);
		// PHY text containing the character 1 maps to 1; any other text maps to 2.
		byte txCont2Phy = (byte) (PHY.contains("1") ? 1 : 2);
		
		// Run the test
		LogBuffer.log(panel.type, Severity.Info, "Started continuous transmission at " + PHY + ".");
		ProgrammerHelper.getStateListener().leTxTestEnh(txCont2Freq, txCont2PktLen, txCont2Payload, txCont2Phy);
		
		// Disable start button and enable stop button
		panel.ui.getTxPacketStopButton().setEnabled(true);
		// The buttons change only after leTxTestEnh has been called; an early return above leaves
		// them untouched.
		panel.ui.getTxPacketStartButton().setEnabled(false);
	}
}
