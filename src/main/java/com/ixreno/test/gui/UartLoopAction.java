/*
 * Sends a hex string from the UART loop field to the device as a byte array with its length.
 * Nothing is sent when verification fails, parsing throws, or no bytes result.
 */
package com.ixreno.test.gui;

import com.Framework.DeviceUtils;
import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UartLoopAction implements ActionListener {
    final RfTestPanel owner;

    UartLoopAction(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (!ProgrammerHelper.startProgramming(owner.type)) return;

        byte numberOfBytes = 0;
        byte[] bytesToSend = null;

        if ( owner.ui.getUartLoopField().getInputVerifier().verify(owner.ui.getUartLoopField()) ) {
            try {
                String src = DeviceUtils.stripHexPrefix(owner.ui.getUartLoopField().getText());

                // An odd number of hex digits gets a trailing F, so "ABC" becomes "ABCF" and gives
                // 2 bytes.
                if (src.length() % 2 != 0)
                    src += 'F'; // append F to make even length string

                bytesToSend = new byte[src.length() / 2];
                bytesToSend = ProgrammerHelper.fillBytes(bytesToSend, src, false);
                // The length is narrowed to a byte, so 256 bytes gives 0 and is dropped by the
                // check below.
                numberOfBytes = (byte) bytesToSend.length;
            } catch (NumberFormatException e) {
                // do nothing
            }
        }

        // This single check covers a failed verification, a parse exception and an empty field
        // alike.
        if ( bytesToSend == null || bytesToSend.length == 0 || numberOfBytes == 0 ) return;

        ProgrammerHelper.getStateListener().uartLoop(numberOfBytes, bytesToSend);
    }
}
