/*
 * Sends the index of the selected baud rate entry to the device as a one-byte mode code.
 */
package com.ixreno.test.gui;

import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetBaudrateAction implements ActionListener {
    final RfTestPanel owner;

    SetBaudrateAction(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (!ProgrammerHelper.startProgramming(owner.type)) return;

        int modeInt = owner.ui.getBaudrateBox().getSelectedIndex();
        // With no selection the index is -1, which becomes 0xFF when cast to a byte.
        byte mode = (byte) modeInt;

        ProgrammerHelper.getStateListener().setBaud(mode);
    }
}
