// Listener of the Set button of the initiation Tx power.
package com.ixreno.test.gui;

import com.ixreno.hci.GapRole;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InitiationSetListener implements ActionListener {
    final RfTestPanel owner;

    InitiationSetListener(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.sendBitWrite(GapRole.INITIATION, (String) owner.ui.getInitiationPowerBox().getSelectedItem());
    }
}
