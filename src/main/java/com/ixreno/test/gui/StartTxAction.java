/*
 * Starts continuous packet transmission using the selected channel index, packet length and
 * payload type. It logs the display names of the chosen frequency and payload, then disables Start
 * and enables Stop.
 */
package com.ixreno.test.gui;

import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartTxAction implements ActionListener {
    final RfTestPanel owner;

    StartTxAction(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (!ProgrammerHelper.startProgramming(owner.type)) return;

        int channel = owner.ui.getTxFrequencyCombo().getSelectedIndex();
        int length = (Integer) owner.ui.getPacketLengthSpinner().getValue();
        int payload = owner.ui.getTxPayloadCombo().getSelectedIndex();

        // Only the low 8 bits of each value are sent, so a length of 300 is sent as 44.
        byte byteLength = (byte) (length & 0xFF);
        byte freq = (byte) (channel & 0xFF);
        byte type = (byte) (payload & 0xFF);

        LogBuffer.log(owner.type, Severity.Info,  "Started continuously transmitting packets with frequency " + owner.ui.getTxFrequencyCombo().getSelectedItem() + " and payload " + owner.ui.getTxPayloadCombo().getSelectedItem() + ".");

        // The buttons are toggled only after this call returns. If it throws, the Start button
        // stays enabled.
        ProgrammerHelper.getStateListener().txTest(freq, byteLength, type);

        owner.ui.getTxStopButton().setEnabled(true);
        owner.ui.getTxStartButton().setEnabled(false);
    }
}
