package com.ixreno.test.gui;

import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DieTemperatureAction implements ActionListener {
    final RfTestPanel owner;

    DieTemperatureAction(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (!ProgrammerHelper.startProgramming(owner.type)) return;
        // Without a connection the click is ignored; otherwise only the die temperature request is sent.
        ProgrammerHelper.getStateListener().getDieTemp();
    }
}
