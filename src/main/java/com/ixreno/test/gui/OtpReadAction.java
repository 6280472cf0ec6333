/*
 * Builds an OTP read request from the word offset and word count spinners and sends it through the
 * shared state listener.
 */
package com.ixreno.test.gui;

import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OtpReadAction implements ActionListener {
    final RfTestPanel owner;

    OtpReadAction(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (!ProgrammerHelper.startProgramming(owner.type)) return;

        byte[] offsetList = new byte[2];
        // byteValue keeps only the low 8 bits, so a count of 300 becomes 44.
        byte maxAddrCount = (byte) (((Integer) owner.ui.getWordCountSpinner().getValue()).byteValue() & 0xFF);
        // The count is treated as unsigned and capped at 60, so 200 becomes 60.
        maxAddrCount = (byte) Math.min(maxAddrCount & 0xFF, 60);
        int intervalInt = (int) owner.ui.getWordOffsetSpinner().getValue();

        // little-endian offset
        offsetList[0] = (byte) (intervalInt & 0xFF);
        // Only the low 16 bits of the offset are sent; 0x0123 becomes {0x23, 0x01}.
        offsetList[1] = (byte) ((intervalInt >> 8) & 0xFF);

        ProgrammerHelper.getStateListener().otpRead(offsetList, maxAddrCount);
    }
}
