package com.ixreno.test.gui;

import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetAction implements ActionListener {
    final RfTestPanel owner;

    ResetAction(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (!ProgrammerHelper.isConnected(owner.connection)) return;
        // Without a connection the click is ignored; otherwise only the reset command is sent.
        ProgrammerHelper.getStateListener().reset();
    }
}
