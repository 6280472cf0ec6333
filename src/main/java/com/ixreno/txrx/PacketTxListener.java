/*
 * Handles a press of the Tx start button: it reads frequency, packet length and payload from the
 * view, then either sends a set number of packets or starts continuous transmission through the
 * state listener, depending on the Tx mode combo. Both paths log an Info line first and end by
 * enabling Stop and disabling Start.
 */
package com.ixreno.txrx;

import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PacketTxListener implements ActionListener {
	
	final TxRxTestPanel panel;
	
	PacketTxListener(TxRxTestPanel panel){
		this.panel=panel;
	}

	@Override
	public void actionPerformed(
			@SuppressWarnings(value = { "unused" }) ActionEvent e) {
		// Nothing is sent and no button changes when startProgramming reports failure.
		if (!ProgrammerHelper.startProgramming(panel.type))
			return;
		
		byte frequencyIndex = (byte) panel.view.getTxFrequencyCombo().getSelectedIndex();
		// The spinner's Integer is narrowed to a byte, so a length of 200 is sent as the bit
		// pattern 0xC8.
		byte packetLengthValue = (byte) ((Integer) (panel.view.getPacketLengthSpinner().getValue())).intValue();
		byte payloadIndex = (byte) panel.view.getTxPayloadCombo().getSelectedIndex();
		packetLengthValue = (byte) (packetLengthValue & 0xff);
		frequencyIndex = (byte) (frequencyIndex & 0xff);
		payloadIndex = (byte) (payloadIndex & 0xff);
		
		// Index 1 is the "# packets Tx" entry that TxRxTestPanel puts in this combo; any other
		// index takes the continuous path.
		if (panel.view.getTxModeCombo().getSelectedIndex() == 1) {
			// Only the low 16 bits of the count are kept before the short cast: 70000 becomes
			// 4464, and 65535 goes out as 0xFFFF.
			int packetCount = ((Integer) panel.view.getPacketCountSpinner().getValue()).intValue() & 0xffff;
			
			LogBuffer.log(panel.type, Severity.Info, "Started transmitting "
					+ packetCount + " packets with frequency "
					+ panel.view.getTxFrequencyCombo().getSelectedItem() + " and payload " +
					panel.view.getTxPayloadCombo().getSelectedItem() + ".");
			
			ProgrammerHelper.getStateListener().packetTx(frequencyIndex, packetLengthValue,payloadIndex,(short) packetCount);
		} else {
			LogBuffer.log(panel.type, Severity.Info, "Started continuously transmitting packets with frequency "
				+ panel.view.getTxFrequencyCombo().getSelectedItem() + " and payload " +
							panel.view.getTxPayloadCombo().getSelectedItem() + ".");
			
			ProgrammerHelper.getStateListener().txTest(frequencyIndex, packetLengthValue,payloadIndex);
		}
		panel.view.getTxStopButton().setEnabled(true);
		panel.view.getTxStartButton().setEnabled(false);
	}

}
