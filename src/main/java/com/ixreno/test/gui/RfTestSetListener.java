// Listener of the Set button of the RF test Tx power.
package com.ixreno.test.gui;

import com.ixreno.hci.GapRole;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RfTestSetListener implements ActionListener {
    final RfTestPanel owner;

    RfTestSetListener(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.sendBitWrite(GapRole.RF_TEST, (String) owner.ui.getRfTestPowerBox().getSelectedItem());
    }
}
