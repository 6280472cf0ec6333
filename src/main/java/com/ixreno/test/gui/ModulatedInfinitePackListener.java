// Listener of the modulated infinite packetized test button: starts that test.
package com.ixreno.test.gui;

import com.ixreno.hci.TestMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModulatedInfinitePackListener implements ActionListener {
    final RfTestPanel owner;

    ModulatedInfinitePackListener(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.startTest(TestMode.MODULATED_INFINITE_PACK_TEST);
    }
}
