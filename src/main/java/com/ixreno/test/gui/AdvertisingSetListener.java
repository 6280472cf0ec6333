// Listener of the Set button of the advertising Tx power.
package com.ixreno.test.gui;

import com.ixreno.hci.GapRole;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvertisingSetListener implements ActionListener {
    final RfTestPanel owner;

    AdvertisingSetListener(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.sendBitWrite(GapRole.ADVERTISING, (String) owner.ui.getAdvertisingPowerBox().getSelectedItem());
    }
}
