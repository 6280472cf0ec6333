/*
 * Start-button handler that reads frequency, length and payload from the transmit tab, logs the
 * start and sends either a counted or a continuous transmit command through the programmer state
 * listener. On success it enables Stop and disables Start.
 */
package com.ixreno.tx.transmit;

import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TransmitAction implements ActionListener {

	final TransmitTab tab;

	TransmitAction(TransmitTab dongle) {
		tab = dongle;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// When programming cannot start, nothing is read or sent and both buttons keep their
		// state.
		if (!ProgrammerHelper.startProgramming(tab.type)) {
			return;
		}

		// Combo indexes, not item text, go to the device, so the order of combo entries is part of
		// the command.
		int frequency = tab.controls.getTxFrequencyCombo().getSelectedIndex();
		int len = (Integer) tab.controls.getPacketLengthSpinner().getValue();
		int payload = tab.controls.getTxPayloadCombo().getSelectedIndex();

		int phy = 0;
		// Each value keeps only its low byte; for example, a length of 37 stays 37, while 300
		// would become 44.
		byte packetLength = (byte) (len & 0xFF);
		byte f = (byte) (frequency & 0xFF);
		byte p = (byte) (payload & 0xFF);

		// Mode 1 sends a fixed number of packets, otherwise transmit continuously
		if (tab.controls.getTxModeCombo().getSelectedIndex() == 1) {
			int count = (Integer) tab.controls.getPacketCountSpinner().getValue();
			// Keeps the low 16 bits for the short argument; 70000 becomes 4464.
			int txPacketCount = count & 0xFFFF;
			String msg = "Started transmitting " + txPacketCount + " packets with frequency "
					+ tab.controls.getTxFrequencyCombo().getSelectedItem() + ", payload "
					+ tab.controls.getTxPayloadCombo().getSelectedItem() + ".";

			LogBuffer.log(tab.type, Severity.Info, msg);

			ProgrammerHelper.getStateListener().packetTxInterval(f, packetLength, p, (short) txPacketCount, phy);
		} else {
			LogBuffer.log(tab.type, Severity.Info, "Started continuously transmitting packets with frequency "
					+ tab.controls.getTxFrequencyCombo().getSelectedItem() + " and payload "
					+ tab.controls.getTxPayloadCombo().getSelectedItem() + ".");

			ProgrammerHelper.getStateListener().txTest(f, packetLength, p);
		}
		tab.controls.getTxStopButton().setEnabled(true);
		tab.controls.getTxStartButton().setEnabled(false);

	}
}
