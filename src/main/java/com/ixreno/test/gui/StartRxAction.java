/*
 * Starts an enhanced continuous receive test from the Rx panel's channel, PHY, packet length, IFS
 * and window settings. It logs the start, sends the command, and then swaps the enabled state of
 * the Start and Stop buttons so that only Stop can be pressed.
 */
package com.ixreno.test.gui;

import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartRxAction implements ActionListener {
    final RfTestPanel owner;

    StartRxAction(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (!ProgrammerHelper.startProgramming(owner.type)) return;

        // The channel is sent as the combo box index, not as the displayed frequency.
        int frequency = owner.ui.getRxTestFrequencyBox().getSelectedIndex();
        int length = (Integer) owner.ui.getRxTestPacketLengthSpinner().getValue();
        String mode = (String) owner.ui.getRxTestPhyBox().getSelectedItem();
        int timeoutInterval = (Integer) owner.ui.getRxTestIfsSpinner().getValue();
        int slaveLatency = (Integer) owner.ui.getRxTestWindowSizeSpinner().getValue() & 0xFFFF;
        // Masking then casting to short keeps the 16-bit pattern, so 40000 is sent as 0x9C40.
        int supervisionTimeout = (Integer) owner.ui.getRxTestFirstWindowSpinner().getValue() & 0xFFFF;

        byte freq = (byte) (frequency & 0xFF);
        byte packetLength = (byte) (length & 0xFF);
        // Any PHY label containing the digit 1 selects PHY 1; every other label selects PHY 2.
        byte phy1 = mode.contains("1") ? (byte) 1 : (byte) 2;
        short latency = (short) slaveLatency;
        short timeout = (short) supervisionTimeout;

        // An IFS of 0 is accepted. A value from 1 to 149 logs an error and returns before anything
        // is sent or any button changes.
        if ( timeoutInterval > 0 && timeoutInterval < 150 ) {
            LogBuffer.log(owner.type, Severity.Error, "IFS cannnot be less than 150.");
            return;
        }

        // Flood scanning is always sent as 0.
        byte floodScanning = (byte) 0;

        LogBuffer.log(owner.type, Severity.Info,  "Started continuous reception.");

        // The IFS value is passed as a full int, while the channel and length are narrowed to
        // bytes.
        ProgrammerHelper.getStateListener().debugRxTestEnh(freq, phy1, floodScanning, packetLength, timeoutInterval, latency, timeout);

        owner.ui.getRxTestStopButton().setEnabled(true);
        owner.ui.getRxTestStartButton().setEnabled(false);
    }
}
