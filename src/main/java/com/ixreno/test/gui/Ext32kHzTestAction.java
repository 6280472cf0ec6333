package com.ixreno.test.gui;

import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Ext32kHzTestAction implements ActionListener {
    final RfTestPanel owner;

    Ext32kHzTestAction(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (!ProgrammerHelper.startProgramming(owner.type)) return;
        // Without a connection the click is ignored; otherwise only the external 32 kHz test command is sent.
        ProgrammerHelper.getStateListener().ext32kHzTest();
    }
}
