// Listener of the Set button of the scanning Tx power.
package com.ixreno.test.gui;

import com.ixreno.hci.GapRole;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScanningSetListener implements ActionListener {
    final RfTestPanel owner;

    ScanningSetListener(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.sendBitWrite(GapRole.SCANNING, (String) owner.ui.getScanningPowerBox().getSelectedItem());
    }
}
